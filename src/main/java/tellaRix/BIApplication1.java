package tellaRix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.olaf.OracleLookAndFeel;
import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.dss.appmodule.client.BISession;
import oracle.dss.bicontext.BIFilter;
import oracle.dss.bicontext.BISearchControls;
import oracle.dss.bicontext.BISearchResult;
import oracle.dss.bicontext.ManagerFactory;
import oracle.dss.calculation.client.calcBuilder.CalcBuilderStepStorage;
import oracle.dss.crosstab.Crosstab;
import oracle.dss.crosstab.CrosstabPrinter;
import oracle.dss.crosstab.UICrosstab;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataSource.common.QueryException;
import oracle.dss.dataView.Dataview;
import oracle.dss.dataView.ViewPrinter;
import oracle.dss.dataView.gui.PrintDialog;
import oracle.dss.dataView.gui.ToolBar;
import oracle.dss.datautil.QueryAccess;
import oracle.dss.datautil.QueryContext;
import oracle.dss.graph.Graph;
import oracle.dss.graph.GraphPrinter;
import oracle.dss.graph.UIGraph;
import oracle.dss.graph.gui.GraphLayout;
import oracle.dss.graph.gui.GraphToolBar;
import oracle.dss.gridView.UIGridView;
import oracle.dss.gridView.gui.ExportPanel;
import oracle.dss.gridView.gui.GridViewToolBar;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDMeasure;
import oracle.dss.metadataManager.common.MDRoot;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.persistence.gui.PersistenceObjectChooser;
import oracle.dss.persistence.gui.PersistenceObjectFilter;
import oracle.dss.persistence.persistencemanager.common.PersistenceManager;
import oracle.dss.queryBuilder.QueryBuilder;
import oracle.dss.selection.Selection;
import oracle.dss.selection.SelectionException;
import oracle.dss.selection.step.InvalidStepArgException;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.table.Table;
import oracle.dss.table.TablePrinter;
import oracle.dss.table.UITable;
import oracle.dss.util.BIException;
import oracle.dss.util.gui.BIExceptionDialog;
import oracle.dss.util.gui.layout.CrosstabLayout;
import oracle.dss.util.gui.layout.Layout;
import oracle.dss.util.gui.layout.TableLayout;

public class BIApplication1 extends JFrame
{
  // Resource Strings
  private static final String FILE = "&File";
  private static final String TOOLS = "&Tools";
  private static final String HELP = "&Help";

  private static final String FILE_OPEN = "&Open...";
  private static final String FILE_SAVE = "&Save";
  private static final String FILE_SAVEAS = "Save &As...";
  private static final String FILE_PRINT = "&Print...";
  private static final String FILE_EXPORT = "&Export...";
  private static final String FILE_EXIT = "E&xit";

  private static final String TOOLS_QB = "Edit &Query...";
  private static final String TOOLS_CB = "Insert &Calculation...";

  static
  {
    // set the OracleLookAndFeel
    try
    {
      // Runs before any Swing component of this class is created. If it fails, the error is
      // ignored and the default look and feel stays.
      UIManager.setLookAndFeel(new OracleLookAndFeel());
    }
    catch (Exception e)
    {
    }
  }

  /** Default Title */
  public static final String DEFAULT_TITLE = "BI Beans Java Application";
  
  /** Name of the BISessionBeans configuration file. */
  String m_configFile = "/OLAP_ProjectBIConfig2.xml";

  /** Communication layer between us and the server. */
  BISession m_biSession = new BISession(getConfigFile());   
  
  /** The currently active data view */
  Dataview m_activeView = null;

  /** The currently active data view's repository path */
  String m_activeViewPath = null;

  /** Indicates whether or not the MetadataManager has already
  been set on the QueryManager. */
  boolean m_bMDMset = false;
  
  /** Indicates whether or not this application is connected to  
  the repository. */  
  boolean m_bConnected = false;  
  
  /** The panel that holds the toolbars */
  JPanel m_pnlBars = new JPanel();

  /** The panel that holds the active view */
  JPanel m_pnlView = new JPanel();

  /** The toolbar used with graphs */
  ToolBar m_toolbarGraph = null;

  /** The toolbar used with tables and crosstabs */
  ToolBar m_toolbarGridView = null;

  /** The main menu bar */
  JMenuBar m_menubar = new JMenuBar();

  /** The File menu */
  JMenu m_mnuFile = new JMenu();

  /** The File->Open menu item */
  JMenuItem m_mnuOpen = new JMenuItem();

  /** The File->Save menu item */
  JMenuItem m_mnuSave = new JMenuItem();

  /** The File->Save As... menu item */
  JMenuItem m_mnuSaveAs = new JMenuItem();

  /** The File->Print... menu item */
  JMenuItem m_mnuPrint = new JMenuItem();

  /** The File->Export... menu item */
  JMenuItem m_mnuExport = new JMenuItem();

  /** The File->Exit menu item */
  JMenuItem m_mnuExit = new JMenuItem();

  /** The Tools menu */
  JMenu m_mnuTools = new JMenu();

  /** The Tools->Edit Query... menu item */
  JMenuItem m_mnuQB = new JMenuItem();

  /** The Tools->Insert Calculation... menu item */
  JMenuItem m_mnuCB = new JMenuItem();

  /** 
   * The default constructor.  Sets up menus and GUI.
   */
  public BIApplication1()
  {
    try
    {
      // Any exception while building the GUI ends the whole process with exit status 0.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.exit(0);
    }
  }

  /** Set up menus and GUI. */
  private void jbInit() throws Exception
  {
    m_pnlView.setLayout(new GridLayout());
    this.getContentPane().add(m_pnlView, BorderLayout.CENTER);
    m_pnlBars.setLayout(new BorderLayout());
    this.getContentPane().add(m_pnlBars, BorderLayout.NORTH);
    this.setJMenuBar(m_menubar);
    m_mnuFile.setText(StringUtils.stripMnemonic(FILE));
    m_mnuFile.setMnemonic(StringUtils.getMnemonicKeyCode(FILE));
    m_menubar.add(m_mnuFile);
    m_mnuTools.setText(StringUtils.stripMnemonic(TOOLS));
    m_mnuTools.setMnemonic(StringUtils.getMnemonicKeyCode(TOOLS));
    m_menubar.add(m_mnuTools);
    m_mnuOpen.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mnuOpen_ActionPerformed(e);
      }
    });
    m_mnuSave.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mnuSave_ActionPerformed(e);
      }
    });
    m_mnuSaveAs.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mnuSaveAs_ActionPerformed(e);
      }
    });
    m_mnuPrint.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mnuPrint_ActionPerformed(e);
      }
    });
    m_mnuExport.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mnuExport_ActionPerformed(e);
      }
    });
    m_mnuExit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mnuExit_ActionPerformed(e);
      }
    });
    m_mnuQB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mnuQB_ActionPerformed(e);
      }
    });
    m_mnuCB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        mnuCB_ActionPerformed(e);
      }
    });
    m_mnuOpen.setText(StringUtils.stripMnemonic(FILE_OPEN));
    m_mnuOpen.setMnemonic(StringUtils.getMnemonicKeyCode(FILE_OPEN));
    m_mnuFile.add(m_mnuOpen);
    m_mnuFile.addSeparator();
    m_mnuSave.setText(StringUtils.stripMnemonic(FILE_SAVE));
    m_mnuSave.setMnemonic(StringUtils.getMnemonicKeyCode(FILE_SAVE));
    m_mnuFile.add(m_mnuSave);
    m_mnuSaveAs.setText(StringUtils.stripMnemonic(FILE_SAVEAS));
    m_mnuSaveAs.setMnemonic(StringUtils.getMnemonicKeyCode(FILE_SAVEAS));
    m_mnuFile.add(m_mnuSaveAs);
    m_mnuFile.addSeparator();
    m_mnuPrint.setText(StringUtils.stripMnemonic(FILE_PRINT));
    m_mnuPrint.setMnemonic(StringUtils.getMnemonicKeyCode(FILE_PRINT));
    m_mnuFile.add(m_mnuPrint);
    m_mnuFile.addSeparator();
    m_mnuExport.setText(StringUtils.stripMnemonic(FILE_EXPORT));
    m_mnuExport.setMnemonic(StringUtils.getMnemonicKeyCode(FILE_EXPORT));
    m_mnuFile.add(m_mnuExport);
    m_mnuFile.addSeparator();
    m_mnuExit.setText(StringUtils.stripMnemonic(FILE_EXIT));
    m_mnuExit.setMnemonic(StringUtils.getMnemonicKeyCode(FILE_EXIT));
    m_mnuFile.add(m_mnuExit);
    m_mnuQB.setText(StringUtils.stripMnemonic(TOOLS_QB));
    m_mnuQB.setMnemonic(StringUtils.getMnemonicKeyCode(TOOLS_QB));
    m_mnuTools.add(m_mnuQB);
    m_mnuCB.setText(StringUtils.stripMnemonic(TOOLS_CB));
    m_mnuCB.setMnemonic(StringUtils.getMnemonicKeyCode(TOOLS_CB));
    m_mnuTools.add(m_mnuCB);
    // Both toolbars must exist before the first displayView call, because displayView removes them
    // from m_pnlBars and adds one of them back.
    m_toolbarGraph = new GraphToolBar();
    m_toolbarGridView = new GridViewToolBar();

    setTitle(DEFAULT_TITLE);
    // Open and show the initial view
    String strPath = "xademo_act_bud";
    // Runs during construction, so a failed open shows its error dialog before the frame is
    // visible.
    Dataview dv = openView(strPath);
    if (dv != null)
    {
      displayView(strPath, dv);
    } else
    {
      String strMsg = "Unable to open view ".concat(strPath);
      showErrorMessage(strMsg, null);
    }

  }

  /**
   * Returns this application's frame
   */
  public JFrame getFrame()
  {
    return this;
  }

  /**
   * Returns the active BI Session
   *
   * @return  The active BI Session
   */
  private BISession getBISession()
  {
    return m_biSession;
  }

  /**
   * Returns the path name of the BISession
   * configuration file
   *
   * @return  The path name of the configuration file
   */
  private String getConfigFile()
  {
    return m_configFile;
  }

  /**
   * Returns the active view
   *
   * @return  The active view
   */
  private Dataview getActiveDataview()
  {
    return m_activeView;
  }

  /**
   * Sets the path name of the active view
   *
   * @param  strPath  A path name
   */
  private void setActiveDataviewPath(String strPath)
  {
    m_activeViewPath = strPath;
    updateTitle();
  }

  /**
   * Returns the path name of the  active view
   *
   * @return  The path name of the active view
   */
  private String getActiveDataviewPath()
  {
    return m_activeViewPath;
  }

  /**
   * Returns the PersistenceManager.
   *
   * @return  the PersistenceManager of type
   *      oracle.dss.persistence.persistencemanager.common.PersistenceManager
   */
  private PersistenceManager getPersistenceManager() throws Throwable
  {
    // Returns null when the session has no ManagerFactory.
    ManagerFactory mf = getBISession().getManagerFactory();
    PersistenceManager pm = null;
    if (mf != null)
    {
      pm = (PersistenceManager)mf.lookupManager(0, null, true);
    }
    return pm;
  }

  /**
   * Returns the Repository root folder
   *
   * @return  the repository root folder
   */
  private MDRoot getRootFolder() throws Throwable
  {
    MetadataManager mdm = getMetadataManager();
    return mdm.getMDRoot();
  }

  /**
   * Returns the MetadataManager, attaching it if needed.
   *
   * @return  the MetadataManager of type
   *      oracle.dss.metadataManager.client.MetadataManager
   */
  private MetadataManager getMetadataManager() throws Exception
  {
    ManagerFactory mf = getBISession().getManagerFactory();
    MetadataManager mdm = null;
    if (mf != null)
    {
      // Returns null when the session has no ManagerFactory or the lookup returns no manager.
      mdm = (MetadataManager)mf.lookupManager(1, null, true);
	  if(mdm != null)
	  {
        int iAttachStatus = mdm.getAttachStatus();
        // Attach unless the status shows it is already attached
        if (iAttachStatus != 1 &&
                             iAttachStatus != 3)
        {
            mdm.attach();
        }
	  }
      // Set whenever a ManagerFactory exists, even if no MetadataManager came back; disconnect()
      // uses only this flag to decide whether to detach.
      m_bConnected = true;
    }
    return mdm;
  }

  /**
   * Returns the QueryManager.
   *
   * @return  the QueryManager of type
   *      oracle.dss.dataSource.client.QueryManager
   */
  private QueryManager getQueryManager() throws Throwable
  {
    ManagerFactory mf = getBISession().getManagerFactory();
    QueryManager qm = null;
    if (mf != null)
    {
      qm = (QueryManager)mf.lookupManager(2, null, true);
      // Make sure the QueryManager has been set with the
      // MetadataManager.  The QueryManager needs the
      // MetadataManager to create a Query object from a
      // MDQuery object.
      if (!m_bMDMset)
      {
        MetadataManager mdm = getMetadataManager();
        if (mdm != null) qm.setMetadataManager(mdm);
        // Set even when no MetadataManager was available, so the QueryManager is offered one at
        // most once; later calls never retry.
        m_bMDMset = true;
      }
    }
    return qm;
  }

  public String[][] getParameterInfo()
  {
    return null;
  }

  /**
   * Displays a data view in the JFrame
   *
   * @param   strPath the data view path
   * @param   dv      the data view
   */
  public void displayView(String strPath, Dataview dv)
  {
    m_pnlView.removeAll();
    m_pnlView.add(dv);
    m_pnlView.validate();
    m_activeView = dv;
    // The path is set directly rather than through setActiveDataviewPath, so updateTitle is called
    // explicitly below.
    m_activeViewPath = strPath;
    updateTitle();
    // Both toolbars are removed before one is added back, so m_pnlBars always holds exactly one
    // toolbar. Graphs get the graph toolbar; every other view type gets the grid-view toolbar.
    m_pnlBars.remove(m_toolbarGraph);
    m_pnlBars.remove(m_toolbarGridView);
    if (dv instanceof Graph)
    {
      m_toolbarGraph.setDataView(dv);     
      m_pnlBars.add(m_toolbarGraph, BorderLayout.SOUTH);
    } else
    {
      m_toolbarGridView.setDataView(dv);
      m_pnlBars.add(m_toolbarGridView, BorderLayout.SOUTH);
    }

  }

  /**
   * Sets the title of the JFrame to include the
   * repository path name of the data view
   */
  void updateTitle()
  {
    String strTitle = DEFAULT_TITLE;
    String strPath = getActiveDataviewPath();
    // For example, the path "xademo_act_bud" gives the title "BI Beans Java Application -
    // xademo_act_bud". A null path leaves the default title.
    if (strPath != null)
      strTitle = strTitle.concat(" - ".concat(strPath));
    if (this.getFrame() != null) this.getFrame().setTitle(strTitle);
  }

  /**
   * Displays runtime error messages to the user
   *
   * @param   strMsg  The error message
   * @param   t   The exception that caused the error, if any
   */
  void showErrorMessage(String strMsg, Throwable t)
  {
    
    String strTitle = DEFAULT_TITLE;
    // The current frame title is used, so the dialog title includes the active view path.
    if (getFrame() != null) strTitle = getFrame().getTitle();

    if (t != null)
    {
      // Runtime exception dialog
      strMsg = strMsg.concat("\n\n".concat(String.valueOf(t.getMessage())));
      if (t instanceof BIException)
      {
        Throwable cause = ((BIException)t).getBIRootCause();
        strMsg = strMsg.concat("\n".concat(String.valueOf(cause.getLocalizedMessage())));
      }
      BIExceptionDialog biExceptionDialog = new BIExceptionDialog(getFrame(), t, strTitle, strMsg, null);      
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      // Sized to 80% of the screen width and 40% of its height. On a 1280x1024 screen that is
      // 1024x409, because the cast truncates 409.6.
      biExceptionDialog.setSize(((int)(d.width * .8)), (int)(d.height * 0.4));

      biExceptionDialog.display();
      biExceptionDialog.dispose();
      biExceptionDialog = null;

      // Print the stack trace
      t.printStackTrace();
    } else
    {
      // Simple message dialog
      JOptionPane.showMessageDialog(getFrame(), strMsg, strTitle, JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Saves a data view to the repository
   *
   * @param   strName The path to the data view in the repository
   * @param   dv      The data view
   */
  boolean saveView(String strName, Dataview dv)
  {
    try
    {
      getMetadataManager();
      MDRoot root = getRootFolder();
      root.rebind(strName, dv);
    }
    catch (Throwable t)
    {
      // Returns false after showing the error, and leaves the active path unchanged.
      String strMsg = "Unable to save view: ".concat(String.valueOf(strName));
      showErrorMessage(strMsg, t);
      return false;
    }
    return true;
  }

  /**
   * Saves the active view with the provided name
   *
   * @param   strName   The name to give the active view
   */
  boolean saveAsActiveView(String strName)
  {
    // An empty or null name is rejected before the active view is checked.
    if (strName == null || strName.length() == 0)
    {
      String strMsg = "Cannot save as view because no name has been specified.";
      showErrorMessage(strMsg, null);
      return false;
    }
    if (getActiveDataview() == null)
    {
      String strMsg = "Cannot save as because there is no active view.";
      showErrorMessage(strMsg, null);
      return false;
    }
    // The active path, and therefore the title, changes only when the save succeeded.
    if (saveView(strName, getActiveDataview()))
      // After the save occurs, set the active view path to the
      // name the view was saved under.
      setActiveDataviewPath(strName);
    else
      return false;
    return true;
  }

  /**
   * Opens an existing data view from the repository
   *
   * @param   strName The path to the existing data view in the repository
   * @return  The retrieved data view
   */
  Dataview openView(String strName)
  {
    Dataview dv = null;
    try
    {
      getMetadataManager();
      Hashtable env = new Hashtable();
      QueryManager qm = getQueryManager();
      // The QueryManager is passed to the lookup under the key "QueryManager" only when one
      // exists.
      if (qm != null) env.put("QueryManager", qm);
      MDRoot root = getRootFolder();
      // Returns null if any step fails; the error has already been shown, and callers check for
      // null.
      dv = (Dataview)root.lookup(strName, env);
    }
    catch (Throwable t)
    {
      String strMsg = "Unable to open view: ".concat(String.valueOf(strName));
      showErrorMessage(strMsg, t);
    }
    return dv;
  }

  /**
   * File->Open menu item event handler
   *
   * @param   event   The event object
   */
  void mnuOpen_ActionPerformed(ActionEvent event)
  {
    try
    {
      MDRoot root = getRootFolder();
      PersistenceObjectChooser chooser = new PersistenceObjectChooser(root);
      PresentationFilter filter = new PresentationFilter();
      chooser.addPersistenceObjectFilter(filter);
      // The built-in "All Types" filter is removed and "Presentations" is made the default, so the
      // chooser lists only folders, graphs, tables and crosstabs.
      chooser.removePersistenceObjectFilter("All Types");
      chooser.setDefaultPersistenceObjectFilter(filter.getDisplayText());
      int nRetVal = chooser.showOpenDialog(getFrame());
      // Any return value other than 3 ends the handler without opening anything.
      if (nRetVal != 3) return;
      // The user has pressed the Open button in the PersistenceObjectChooser.
      String strName = chooser.getSelectedObjectPathName();

      Dataview dv = openView(strName);
      if (dv != null)
      {
        displayView(strName, dv);
      }
    }
    catch (Throwable t)
    {
      // No name is appended here, because the failure can happen before a name has been chosen.
      String strMsg = "Unable to open view: ";
      showErrorMessage(strMsg, t);
    }
  }

  /**
   * File->Save menu item event handler
   *
   * @param   event   The event object
   */
  void mnuSave_ActionPerformed(ActionEvent event)
  {
    if (getActiveDataview() == null)
    {
      String strMsg = "Cannot save because there is no active view.";
      showErrorMessage(strMsg, null);
      return;
    }
    if (getActiveDataviewPath() == null)
    {
      // If there is no active view path, treat the save route
      // just like a save as.
      mnuSaveAs_ActionPerformed(event);
    } else
    {
      // Save the current view
      saveView(getActiveDataviewPath(), getActiveDataview());
    }
  }

  /**
   * File->Save As... menu item event handler
   *
   * @param   event   The event object
   */
  void mnuSaveAs_ActionPerformed(ActionEvent event)
  {
    if (getActiveDataview() == null)
    {
      String strMsg = "Cannot save as because there is no active view.";
      showErrorMessage(strMsg, null);
      return;
    }
    try
    {
      MDRoot mdRoot = getRootFolder();
      PersistenceObjectChooser chooser = new PersistenceObjectChooser(mdRoot);
      PresentationFilter filter = new PresentationFilter();
      chooser.addPersistenceObjectFilter(filter);
      chooser.removePersistenceObjectFilter("All Types");
      chooser.setDefaultPersistenceObjectFilter(filter.getDisplayText());
      int nRetVal = chooser.showSaveDialog(getFrame());
      // Any return value other than 3 ends the handler without saving.
      if (nRetVal != 3) return;
      // The user has pressed the Save button in the PersistenceObjectChooser.
      String strName = chooser.getSelectedObjectPathName();
      saveAsActiveView(strName);
    }
    catch (Throwable t)
    {
      String strMsg = "Unable to display the Save As dialog.";
      showErrorMessage(strMsg, t);
    }
  }

  /**
   * File->Print... menu item event handler
   *
   * @param   event   The event object
   */
  void mnuPrint_ActionPerformed(ActionEvent event)
  {
    if (getActiveDataview() == null)
    {
      String strMsg = "Cannot Print because there is no active view.";
      showErrorMessage(strMsg, null);
      return;
    }
    ViewPrinter vPrinter = null;
    Dataview dv = getActiveDataview();
    // The printer is chosen by view type; for any other type, no dialog is shown and no message
    // appears.
    if (dv instanceof Graph)
    {
      vPrinter = new GraphPrinter((Graph)dv);
    } else if (dv instanceof Table)
    {
      vPrinter = new TablePrinter((Table)dv);
    } else if (getActiveDataview() instanceof Crosstab)
    {
      vPrinter = new CrosstabPrinter((Crosstab)dv);
    }
    if (vPrinter != null)
    {
      // The dialog is shown, then disposed once show returns.
      PrintDialog dialog = new PrintDialog(getFrame(), vPrinter);
      dialog.show();
      dialog.dispose();
      dialog = null;
    }
  }

  /**
   * File->Export... menu item event handler
   *
   * @param   event   The event object
   */
  void mnuExport_ActionPerformed(ActionEvent event)
  {
    if (getActiveDataview() == null)
    {
      String strMsg = "Cannot export because there is no active view.";
      showErrorMessage(strMsg, null);
      return;
    }
    Dataview dv = getActiveDataview();
    // Only tables and crosstabs can be exported; any other view type is ignored without a message.
    if (!(dv instanceof Table) && !(dv instanceof Crosstab))
    {
      // Can only export tables and crosstabs
    } else
    {
      Frame parent = getFrame();
      // Centered over the application frame, with the export panel as its content.
      JEWTDialog jewtDialog = new JEWTDialog(parent, "Export", 3);
      ExportPanel exportPanel = new ExportPanel(parent, (UIGridView)dv);
      jewtDialog.setCenterOver(parent);
      jewtDialog.setContent(exportPanel);
      // The export settings are applied only when runDialog returns true.
      if (jewtDialog.runDialog())
      {
        exportPanel.apply();
      }
      jewtDialog.dispose();
      jewtDialog = null;
    }
  }

  /**
   * File->Exit menu item event handler
   *
   * @param   event   The event object
   */
  void mnuExit_ActionPerformed(ActionEvent event)
  {
    // Confirm before exiting
    int nConfirm = JOptionPane.showConfirmDialog(getFrame(), "Are you certain that you want to exit?", DEFAULT_TITLE, JOptionPane.YES_NO_OPTION);
    // Choosing No or closing the dialog keeps the application running.
    if (nConfirm == JOptionPane.YES_OPTION)
	{
      // Detach from the repository before the process ends.
      disconnect();	
	  System.exit(0);	
	} 
  }

  /**
   * Tools->Edit Query... menu item event handler
   *
   * @param   event   The event object
   */
  void mnuQB_ActionPerformed(ActionEvent event)
  {
    try
    {
      if (getActiveDataview() == null) return;
      if (getQueryManager() == null) return;
      QueryBuilder queryBuilder = new QueryBuilder(this.getFrame());
      Dataview dv = getActiveDataview();
      // The view's data source is used as the Query that the Query Builder edits.
      Query query = (Query)dv.getDataSource();
      queryBuilder.setMode("tabbed");
      queryBuilder.setMetadataManager(getMetadataManager());
      queryBuilder.setQuery(query);

      queryBuilder.setVisible(true);      
      Layout layout = null;
      // A layout panel is added only for graphs, crosstabs and tables; for other views, the Query
      // Builder runs without one.
      if (dv instanceof UIGraph)
      {
        layout = new GraphLayout();
        ((GraphLayout)layout).setGraph((UIGraph)dv);
      }else if (dv instanceof UICrosstab)
      {
          layout = new CrosstabLayout();
          ((CrosstabLayout)layout).setPagingControlAttributes(dv);
      }else if (dv instanceof UITable)
      {
          layout = new TableLayout();
          ((TableLayout)layout).setPagingControlAttributes(dv);
      }
      if (layout != null)
      {
        layout.setLayoutContext(query);
        queryBuilder.setViewLayoutPanel(layout);
      }
      
      queryBuilder.run();
    }
    catch (Throwable t)
    {
      String strMsg = "Unable to display the Query Builder.";
      showErrorMessage(strMsg, t);
    }
  }

  /**
   * Tools->Insert Calculation... menu item event handler
   *
   * @param   event   The event object
   */
  void mnuCB_ActionPerformed(ActionEvent event)
  {
    try
    {
      if (getActiveDataview() == null) return;
      if (getQueryManager() == null) return;
	 
      // The view's data source is handed to the Calculation Builder as its QueryContext.
      QueryContext qc = (QueryContext)getActiveDataview().getDataSource();
      MetadataManager mdm = getMetadataManager();	  
       
     CalcBuilderStepStorage calcBuilderStepStorage = new CalcBuilderStepStorage(null,
                                                                         null,
																		 qc, mdm);
	  
      calcBuilderStepStorage.setParentFrame(this.getFrame());
      // A null result leaves the measures unchanged, because updateMeasures ignores a null
      // measure.
      MDMeasure mdMeasure = (MDMeasure)calcBuilderStepStorage.invoke();
      updateMeasures(mdMeasure);
    }
    catch (Throwable t)
    {
      String strMsg = "Unable to display the Calculation Builder.";
      showErrorMessage(strMsg, t);
    }
  }
  
  /**
   * Adds the new measure to the active view's measure selection
   * and applies it to the query.
   */
  private void updateMeasures(MDMeasure mdMeasure)
    throws MetadataManagerException,
           QueryException,
           SelectionException,
           InvalidStepArgException
  {
    if (getActiveDataview() == null) return;
    if (mdMeasure != null)
    {
      Query viewQuery = (Query)this.getActiveDataview().getDataSource();
      QueryAccess queryAccess = viewQuery.createQueryAccess();
      String strMeasureDimension = queryAccess.getMeasureDimension("dimName");
      Selection selection = queryAccess.getSelection(strMeasureDimension);
      // The QueryAccess is released once the measure dimension and its selection have been read;
      // neither of these later lines uses it.
      if (queryAccess != null) queryAccess.release();
      if (selection != null)
      {
        // The first step of the measure selection is assumed to be a MemberStep; the new measure
        // is appended to its members.
        MemberStep step = (MemberStep)selection.getStep(0);
        Vector members = step.getMembers();
        String strMeasureID = mdMeasure.getUniqueID();
        // A measure already in the list is not added twice. For example, members [A, B] with new
        // measure C become [A, B, C], but adding B leaves [A, B].
        if (strMeasureID != null && !members.contains(strMeasureID))
        {
          members.addElement(mdMeasure.getUniqueID());
          step.setMembers(members);
          step.setAction(0);
          // All steps are replaced by this single member step, so any later steps in the selection
          // are dropped.
          selection.removeAllSteps();
          selection.addStep(step);
        }
        // The selection is re-applied whenever the measure has an ID, even if it was already a
        // member.
        if (strMeasureID != null)
        {
          viewQuery.applySelection(selection);
        }
      }
    }
  }

  /**
   * Processes window events
   *
   * @param   e   The event object
   */
  protected void processWindowEvent(WindowEvent e)
  {
    // Catch the close button as an exit
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // Closing the window exits at once, without the confirmation that File->Exit asks for.
      // Because System.exit does not return, super is never reached for WINDOW_CLOSING.
      disconnect();	
      System.exit(0);
    }

    // Make sure we call the base class to process the event
    super.processWindowEvent(e);
  }

  /**
   * Allows display of only folders, graphs, tables and crosstabs.
   */
  public class PresentationFilter implements PersistenceObjectFilter
  {
    
    public PresentationFilter() 
    {
    }

    public Attributes getMatchingAttributes()
    {
      return null;
    }

    public SearchControls getSearchControls()
    {
      BISearchControls biControl = new BISearchControls();
      biControl.setResultFilter(new BIPresentationFilter());
      return biControl;
    }
    
    class BIPresentationFilter implements BIFilter
    {
	  public boolean evaluate(BISearchResult result)
      {
        // Object types are matched by exact, case-sensitive equality with "Folder", "Graph",
        // "Table" and "Crosstab".
        if (result.getObjectType().equals("Folder") ||
            result.getObjectType().equals("Graph") ||
            result.getObjectType().equals("Table") ||
            result.getObjectType().equals("Crosstab"))
          return true;
        else 
          return false;				
      }
    }
      
    public String getFilterExpression()
    {
      return null;
    }

    public String getDisplayText()
    {
      return "Presentations";
    }

    public Icon getDisplayIcon()
    {
      return null;
    }
  }

  /**
   * The main entry point.  Shows a loading dialog while the
   * application frame is created, then shows the frame.
   * @param args java.lang.String[]
   */
  public static void main(String[] args)
  {
    // The loading dialog is non-modal, so main goes on to build the frame while it is showing.
    JDialog dlg = new JDialog((Frame)null, DEFAULT_TITLE, false);
    JLabel label = new JLabel("Loading application.  Please wait.....");
    label.setHorizontalAlignment(SwingConstants.CENTER);
    dlg.getContentPane().setLayout(new GridBagLayout());
    dlg.getContentPane().add(label, new GridBagConstraints(/*int x*/0, /*int y*/0, 
                                                           /*int gridwidth*/4, /*int gridheight*/1,
                                                           /*double weightx*/0, /*double weighty*/0,
                                                           /*int anchor*/GridBagConstraints.CENTER,
                                                           /*int fill*/GridBagConstraints.NONE,
                                                           /*Insets insets*/new Insets(15,15,15,15),
                                                           /*int ipadx*/0, /*int ipady*/0));
    dlg.pack();
    WindowUtils.centerWindow(dlg);
    dlg.setVisible(true);
    // The constructor connects and opens the initial view before returning, so the loading dialog
    // stays up during that work.
    BIApplication1 appFrame = new BIApplication1();
    dlg.setVisible(false);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    appFrame.setSize(800,620);
    // Centers the frame on the screen. On a 1280x1024 screen, an 800x620 frame is placed at (240,
    // 202).
    appFrame.setLocation( (d.width - appFrame.getSize().width) / 2,  (d.height - appFrame.getSize().height) / 2 );
    appFrame.setVisible(true);
  } 
  
  /**
   * Attempts to detach from the active MetadataManager.   
   */
  public void disconnect()
  {
    // Runs only if a MetadataManager lookup has ever found a factory.
    if (m_bConnected)
    {
      try
      {   
	    // getMetadataManager attaches the manager first if its status calls for it, then it is
	    // detached and freed.
	    MetadataManager mdm = getMetadataManager();
        if (mdm != null)
        {
          mdm.detach();		
          mdm.free();
        }  
	  }
	  catch (Exception e)
	  {
        // Errors are only printed, so the callers still go on to System.exit.
        e.printStackTrace();
	  }
	} 	  
  }  
}
