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

// An application that host a dataview
public class BIApplication2 extends JFrame
{
  // BI Bean components for query/view management
  String                       m_configFile         = "/OLAP_ProjectBIConfig3.xml";
  /**
   * Field initializers run in declaration order, so m_configFile must stay declared above this
   * line; otherwise getConfigFile() would still return null when the session is built.
   */
  BISession                    m_biSession          = new BISession(getConfigFile());

  // Active dataview for this application
  Dataview                     m_activeView         = null;
  String                       m_activeViewPath     = null;

  // Misc
  boolean                      m_bMDMset            = false;
  boolean                      m_bConnected         = false;

  // Menu names
  private static final String  FILE                 = "&File";
  private static final String  TOOLS                = "&Tools";
  private static final String  HELP                 = "&Help";
  private static final String  FILE_OPEN            = "&Open...";
  private static final String  FILE_SAVE            = "&Save";
  private static final String  FILE_SAVEAS          = "Save &As...";
  private static final String  FILE_PRINT           = "&Print...";
  private static final String  FILE_EXPORT          = "&Export...";
  private static final String  FILE_EXIT            = "E&xit";
  private static final String  TOOLS_QB             = "Edit &Query...";
  private static final String  TOOLS_CB             = "Insert &Calculation...";
  public static final String   DEFAULT_TITLE        = "BI Beans Java Application";

  // Graphical components
  JPanel                       m_pnlBars            = new JPanel();
  JPanel                       m_pnlView            = new JPanel();
  ToolBar                      m_toolbarGraph       = null;
  ToolBar                      m_toolbarGridView    = null;
  JMenuBar                     m_menubar            = new JMenuBar();
  JMenu                        m_mnuFile            = new JMenu();
  JMenuItem                    m_mnuOpen            = new JMenuItem();
  JMenuItem                    m_mnuSave            = new JMenuItem();
  JMenuItem                    m_mnuSaveAs          = new JMenuItem();
  JMenuItem                    m_mnuPrint           = new JMenuItem();
  JMenuItem                    m_mnuExport          = new JMenuItem();
  JMenuItem                    m_mnuExit            = new JMenuItem();
  JMenu                        m_mnuTools           = new JMenu();
  JMenuItem                    m_mnuQB              = new JMenuItem();
  JMenuItem                    m_mnuCB              = new JMenuItem();
  JMenu                        m_mnuHelp            = new JMenu();

  // Standard look and feel for this application
  static
  {
    try
    {
      UIManager.setLookAndFeel(new OracleLookAndFeel());
    }
    catch (Exception e)
    {
    }
  }

  // Construct the application frame
  public BIApplication2()
  {
    // Initialize this class
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // Display error message and winddown
      e.printStackTrace();
      // Any failure while building the UI ends the process with exit status 0.
      System.exit(0);
    }
  }

  // Initialize Graphical UI components
  private void jbInit() throws Exception
  {
    // Initialize the frame
    m_pnlView.setLayout(new GridLayout());
    this.getContentPane().add(m_pnlView, BorderLayout.CENTER);
    m_pnlBars.setLayout(new BorderLayout());
    this.getContentPane().add(m_pnlBars, BorderLayout.NORTH);
    this.setJMenuBar(m_menubar);

    // Initialize menu hierarchy
    m_mnuFile.setText(StringUtils.stripMnemonic(FILE));
    m_mnuFile.setMnemonic(StringUtils.getMnemonicKeyCode(FILE));
    m_menubar.add(m_mnuFile);
    m_mnuTools.setText(StringUtils.stripMnemonic(TOOLS));
    m_mnuTools.setMnemonic(StringUtils.getMnemonicKeyCode(TOOLS));
    m_menubar.add(m_mnuTools);
    m_mnuHelp.setText(StringUtils.stripMnemonic(HELP));
    m_mnuHelp.setMnemonic(StringUtils.getMnemonicKeyCode(HELP));
    m_menubar.add(m_mnuHelp);

    // Connect File menu selections to the handlers
    m_mnuOpen.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { mnuOpen_ActionPerformed(e); }});
    m_mnuSave.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { mnuSave_ActionPerformed(e); }});
    m_mnuSaveAs.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { mnuSaveAs_ActionPerformed(e); }});
    m_mnuPrint.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { mnuPrint_ActionPerformed(e); }});
    m_mnuExport.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { mnuExport_ActionPerformed(e); }});
    m_mnuExit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { mnuExit_ActionPerformed(e); }});

    // Connect Tools menu selections to handlers
    m_mnuQB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { mnuQB_ActionPerformed(e); }});
    m_mnuCB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { mnuCB_ActionPerformed(e); }});

    // Insert menu elements in the menu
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

    // Insert menu elements in the Tools menu
    m_mnuQB.setText(StringUtils.stripMnemonic(TOOLS_QB));
    m_mnuQB.setMnemonic(StringUtils.getMnemonicKeyCode(TOOLS_QB));
    m_mnuTools.add(m_mnuQB);
    m_mnuCB.setText(StringUtils.stripMnemonic(TOOLS_CB));
    m_mnuCB.setMnemonic(StringUtils.getMnemonicKeyCode(TOOLS_CB));
    m_mnuTools.add(m_mnuCB);

    // Initialize local and graphical data
    m_toolbarGraph = new GraphToolBar();
    m_toolbarGridView = new GridViewToolBar();
    setTitle(DEFAULT_TITLE);

    // Open a view and display it.: Change parameters to define what view is shown.
    String strPath = "TAMAS2";
    // The first view is opened while the frame is still being built. On failure the frame still
    // opens, with no view and the default title.
    Dataview dv = openView(strPath);
    if (dv != null)
      displayView(strPath, dv);
    else
    {
      String strMsg = "Unable to open view ".concat(strPath);
      showErrorMessage(strMsg, null);
    }
  }

  // Access to the first level frame
  public JFrame getFrame()
  {
    return this;
  }

  // BI Bean component for query/view management
  private BISession getBISession()
  {
    return m_biSession;
  }

  // Configuration file for this application
  private String getConfigFile()
  {
    return m_configFile;
  }

  // Current view hosted by this application
  private Dataview getActiveDataview()
  {
    return m_activeView;
  }

  // An identifier for the view used in open and save operations
  private void setActiveDataviewPath(String strPath)
  {
    m_activeViewPath = strPath;
    updateTitle();
  }
  private String getActiveDataviewPath()
  {
    return m_activeViewPath;
  }

  // Get a reference to the Persistence Manager
  private PersistenceManager getPersistenceManager() throws Throwable
  {
    ManagerFactory mf = getBISession().getManagerFactory();
    PersistenceManager pm = null;
    if  (mf != null)
    {
      // Manager type 0: persistence manager
      pm = (PersistenceManager)mf.lookupManager(
              0,
              null,
              true);
    }
    // Null when the session has no manager factory.
    return pm;
  }

  // Get a reference to the Root folder
  private MDRoot getRootFolder() throws Throwable
  {
    MetadataManager mdm = getMetadataManager();
    // getMetadataManager() attaches first, so the root folder is always read from an attached
    // manager.
    return mdm.getMDRoot();
  }

  // Get a reference to the Metadata Manager
  private MetadataManager getMetadataManager() throws Exception
  {
    ManagerFactory mf = getBISession().getManagerFactory();
    MetadataManager mdm = null;
    if  (mf != null)
    {
      // Manager type 1: metadata manager
      mdm = (MetadataManager)mf.lookupManager(
              1,
              null,
              true);
      // This runs before every repository operation, so the status check is what keeps an attached
      // manager from being attached again.
      if (mdm != null)
      {
        // Attach to the MDM unless it is already attached (status 1 or 3)
        int iAttachStatus = mdm.getAttachStatus();
        if (!((iAttachStatus == 1) ||
              (iAttachStatus == 3)))
          mdm.attach();
      }
      // Set whenever a manager factory exists, even if no metadata manager came back; disconnect()
      // relies on this flag.
      m_bConnected = true;
    }
    return mdm;
  }

  // Get a reference to the Query Manager
  private QueryManager getQueryManager() throws Throwable
  {
    QueryManager qm = null;
    ManagerFactory mf = getBISession().getManagerFactory();
    if  (mf != null)
    {
      // Manager type 2: query manager
      qm = (QueryManager)mf.lookupManager(
              2,
              null,
              true);

      // Register Metadata manager with Query Manager
      if (!m_bMDMset)
      {
        MetadataManager mdm = getMetadataManager();
        if (mdm != null)
          qm.setMetadataManager(mdm);
      }
      m_bMDMset = true;
    }
    return qm;
  }

  // Returns the parameters as strings (for web based applications)
  public String[][] getParameterInfo()
  {
    return null;
  }

  // Display the specified view in the view pane
  public void displayView(
    String strPath, Dataview dv)
  {
    // Display the view
    m_pnlView.removeAll();
    m_pnlView.add(dv);
    // The panel's children changed, so it must be laid out again; this matters once the frame is
    // visible.
    m_pnlView.validate();

    // Save the id that was used to open the view
    m_activeView = dv;
    m_activeViewPath = strPath;
    updateTitle();

    // Display the appropriate toolbar
    m_pnlBars.remove(m_toolbarGraph);
    m_pnlBars.remove(m_toolbarGridView);
    if (dv instanceof Graph)
    {
      m_toolbarGraph.setDataView(dv);
      m_pnlBars.add(m_toolbarGraph, BorderLayout.SOUTH);
    }
    else
    {
      m_toolbarGridView.setDataView(dv);
      m_pnlBars.add(m_toolbarGridView, BorderLayout.SOUTH);
    }
  }

  // Update applications title bar to show the path of the active view
  void updateTitle()
  {
    String strTitle = DEFAULT_TITLE;

    String strPath = getActiveDataviewPath();
    if (strPath != null)
      strTitle = strTitle.concat(" - ".concat(strPath));
    if (getFrame() != null)
      getFrame().setTitle(strTitle);
  }

  // Display Exception dialog box
  void showErrorMessage(String strMsg, Throwable t)
  {
    String strTitle = DEFAULT_TITLE;

    // Error message title
    if (getFrame() != null)
      strTitle = getFrame().getTitle();

    if (t != null)
    {
      // Add BIExceptionHandling to this message and show The BIExceptionDialog dialog
      strMsg = strMsg.concat("\n\n".concat(String.valueOf(t.getMessage())));
      if (t instanceof BIException)
      {
        Throwable cause = ((BIException)t).getBIRootCause();
        strMsg = strMsg.concat("\n".concat(String.valueOf(cause.getLocalizedMessage())));
      }
      BIExceptionDialog biExceptionDialog = new BIExceptionDialog(
                                                    getFrame(),
                                                    t,
                                                    strTitle,
                                                    strMsg,
                                                    null);

      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      // The dialog size is tied to the screen: 80% of the width and 40% of the height, e.g.
      // 1280x1024 gives 1024x409.
      biExceptionDialog.setSize((int)(d.width*0.8), (int)(d.height*0.4));
      biExceptionDialog.display();
      biExceptionDialog.dispose();
      biExceptionDialog = null;

      // Print the stack trace for debugging purposes
      t.printStackTrace();
    }
    else
      JOptionPane.showMessageDialog(getFrame(), strMsg, strTitle, JOptionPane.ERROR_MESSAGE);
  }

  // Save the supplied atcive view to the repository using the given path
  boolean saveView(String strName,Dataview dv)
  {
    try
    {
      // Save the view to the repository
      getMetadataManager();
      MDRoot root = getRootFolder();
      root.rebind(strName, dv);

    }
    catch (Throwable t)
    {
      // Display the error
      String strMsg = "Unable to save view: ".concat(String.valueOf(strName));
      showErrorMessage(strMsg, t);

      // Return error status
      return false;
    }

    // If we get here, then the view was saved successfully
    return true;
  }

  // save the active dataview to an new path in the repository
  boolean saveAsActiveView(String strName)
  {
    // Check if we have a valid name
    if ((strName == null) || (strName.length() == 0))
    {
      String strMsg = "Cannot save as view because no name has been specified.";
      showErrorMessage(strMsg, null);
      return false;
    }

    // Check if we have an active view
    if (getActiveDataview() == null)
    {
      String strMsg = "Cannot save as because there is no active view.";
      showErrorMessage(strMsg, null);
      return false;
    }

    // Save the dataview
    if (saveView(strName, getActiveDataview()))
      setActiveDataviewPath(strName);
    else
      return false;
    return true;
  }

  // Open the view stored in the repository under the given name
  Dataview openView(String strName)
  {
    // Returns null after reporting any failure, so callers only need to test for null.
    Dataview dv = null;

    // Attempt to open the view
    try
    {
      // Attach to the metadata manager and register the query manager
      getMetadataManager();
      // The query manager is passed to the lookup under the key "QueryManager". If there is none,
      // the lookup gets an empty environment.
      Hashtable env = new Hashtable();
      QueryManager qm = getQueryManager();
      if (qm != null)
        env.put("QueryManager", qm);
      MDRoot root = getRootFolder();

      // Lookup the view using hashable, if the view doesn't exist, barf !!!
      dv = (Dataview)root.lookup(strName, env);
    }
    catch (Throwable t)
    {
      // Display the error
      String strMsg = "Unable to open view: ".concat(String.valueOf(strName));
      showErrorMessage(strMsg, t);
      return null;
    }

    // if we get here, then the view was opened successfully
    return dv;
  }

  //****************  Action Routines **********************

  // Specified view is opened by the user
  void mnuOpen_ActionPerformed(ActionEvent event)
  {
    try
    {
      // Select a repository object to open
      String strName;
      MDRoot root = getRootFolder();
      PersistenceObjectChooser chooser = new PersistenceObjectChooser(root);

      // Only query presentation related objects
      PresentationFilter filter = new PresentationFilter();
      chooser.addPersistenceObjectFilter(filter);
      // The generic filter is dropped so the chooser offers only the presentations filter, which
      // is also made the default.
      chooser.removePersistenceObjectFilter("All Types");
      chooser.setDefaultPersistenceObjectFilter(filter.getDisplayText());

      // Initialize controls; return value 3 means the user confirmed
      int nRetVal = chooser.showOpenDialog(this.getFrame());
      if (nRetVal == 3)
        strName = chooser.getSelectedObjectPathName();
      else
        return;

      // Attempt to open the view
      Dataview dv = openView(strName);

      // Display this view
      if (dv != null)
        displayView(strName, dv);
    }
    catch (Throwable t)
    {
      String strMsg = "Unable to open view: ";
      showErrorMessage(strMsg, t);
    }
  }

  // Save the active view to the database
  void mnuSave_ActionPerformed(ActionEvent event)
  {
    if (getActiveDataview() == null)
    {
      String strMsg = "Cannot save because there is no active view.";
      showErrorMessage(strMsg, null);
      return;
    }

    // Check if this view has a propery path name
    if (getActiveDataviewPath() == null)
      mnuSaveAs_ActionPerformed(event);
    else
      saveView(getActiveDataviewPath(), getActiveDataview());
  }

  // Save the active view to the database using a unique  name
  void mnuSaveAs_ActionPerformed(ActionEvent event)
  {
    if (getActiveDataview() == null)
    {
      String strMsg = "Cannot save as because there is no active view.";
      showErrorMessage(strMsg, null);
      return;
    }
    else
    {
      try
      {
        MDRoot mdRoot = getRootFolder();
        PersistenceObjectChooser chooser = new PersistenceObjectChooser(mdRoot);

        // Only query presentation related objects
        PresentationFilter filter = new PresentationFilter();
        chooser.addPersistenceObjectFilter(filter);
        chooser.removePersistenceObjectFilter("All Types");
        chooser.setDefaultPersistenceObjectFilter(filter.getDisplayText());

        // Specify the name of the file (GetSave Name)
        int nRetVal = chooser.showSaveDialog(this.getFrame());

        // Save the view; return value 3 means the user confirmed
        String strName;
        if (nRetVal == 3)
          strName = chooser.getSelectedObjectPathName();
        else
          return;
        saveAsActiveView(strName);
      }
      catch (Throwable t)
      {
        String strMsg = "Unable to display the Save As dialog.";
        showErrorMessage(strMsg, t);
      }
    }
  }

  // Print the active view
  void mnuPrint_ActionPerformed(ActionEvent event)
  {
    // Display error message
    if (getActiveDataview() == null)
    {
      String strMsg = "Cannot Print because there is no active view.";
      showErrorMessage(strMsg, null);
      return;
    }

    // Create the appropriate viewPrinter
    ViewPrinter vPrinter = null;
    Dataview dv = getActiveDataview();
    // Only Graph, Table and Crosstab can be printed, checked in that order; for any other view
    // type no dialog is shown.
    if (dv instanceof Graph)
      vPrinter = new GraphPrinter((Graph)dv);
    else if (dv instanceof Table)
      vPrinter = new TablePrinter((Table)dv);
    else if (getActiveDataview() instanceof Crosstab)
      vPrinter = new CrosstabPrinter((Crosstab)dv);

    // Print Dialog
    if (vPrinter != null)
    {
      PrintDialog dialog = new PrintDialog(getFrame(), vPrinter);
      dialog.show();
      dialog.dispose();
      dialog = null;
    }
  }

  // Export the active view
  void mnuExport_ActionPerformed(ActionEvent event)
  {
    // Display error message
    if (getActiveDataview() == null)
    {
      String strMsg = "Cannot export because there is no active view.";
      showErrorMessage(strMsg, null);
      return;
    }

    // Export Dialog
    Dataview dv = getActiveDataview();
    // Only grid-type views can be exported; a Graph skips the dialog without a message. Both
    // accepted types are cast to UIGridView for the export panel.
    if ((dv instanceof Table) || (dv instanceof Crosstab))
    {
      Frame parent = getFrame();
      JEWTDialog jewtDialog = new JEWTDialog(parent,"Export",3);
      ExportPanel exportPanel = new ExportPanel(parent, (UIGridView)dv);
      jewtDialog.setCenterOver(parent);
      jewtDialog.setContent(exportPanel);
      if (jewtDialog.runDialog())
        exportPanel.apply();
      jewtDialog.dispose();
      jewtDialog = null;
    }
  }

  // Terminate this application
  void mnuExit_ActionPerformed(ActionEvent event)
  {
    if (JOptionPane.showConfirmDialog(getFrame(), "Are you certain that you want to exit?",
                                      DEFAULT_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
    {
      // The metadata manager is detached before the process ends.
      disconnect();
      System.exit(0);
    }
  }

  // Display the query builder
  void mnuQB_ActionPerformed(ActionEvent event)
  {
    try
    {
      if ((getActiveDataview() == null) || (getQueryManager() == null))
        return;

      // Initialize the Query builder
      QueryBuilder queryBuilder = new QueryBuilder(this.getFrame());
      Dataview dv = getActiveDataview();
      // The view's data source is expected to be a Query; any other type throws and is reported
      // below.
      Query query = (Query)dv.getDataSource();
      queryBuilder.setMode("tabbed");
      queryBuilder.setMetadataManager(getMetadataManager());
      queryBuilder.setQuery(query);
      // The builder is made visible before the layout panel is attached and before run() is
      // called.
      queryBuilder.setVisible(true);

      // Build the layout panel matching the view type
      Layout layout = null;
      // The layout panel is chosen from the view's UI type. A view matching none of the three runs
      // the builder without a layout panel.
      if (dv instanceof UIGraph)
      {
        layout = new GraphLayout();
        ((GraphLayout)layout).setGraph((UIGraph)dv);
      }
      else if (dv instanceof UICrosstab)
      {
        layout = new CrosstabLayout();
        ((CrosstabLayout)layout).setPagingControlAttributes(dv);
      }
      else if (dv instanceof UITable)
      {
        layout = new TableLayout();
        ((TableLayout)layout).setPagingControlAttributes(dv);
      }
      if (layout != null)
      {
        // Connect this layout to the query builder
        layout.setLayoutContext(query);
        // The layout shares the view's query, so edits in the builder act on the same data source
        // the view displays.
        queryBuilder.setViewLayoutPanel(layout);
      }

      // Run the query builder
      queryBuilder.run();
    }
    catch (Throwable t)
    {
      // Display the error
      String strMsg = "Unable to display the Query Builder.";
      showErrorMessage(strMsg, t);
    }
  }

  // Display the calculation builder
  void mnuCB_ActionPerformed(ActionEvent event)
  {
    try
    {
      if ((getActiveDataview() == null) || (getQueryManager() == null))
        return;

      // Initialize the Calculation Builder
      QueryContext qc = (QueryContext)getActiveDataview().getDataSource();
      MetadataManager mdm = getMetadataManager();
      CalcBuilderStepStorage calcBuilderStepStorage = new CalcBuilderStepStorage(null, null, qc, mdm);
      calcBuilderStepStorage.setParentFrame(this.getFrame());

      // Run the Calculation Builder
      MDMeasure measure = (MDMeasure)calcBuilderStepStorage.invoke();

      // Update the selection
      updateMeasures(measure);
    }
    catch (Throwable t)
    {
      // Display the error
      String strMsg = "Unable to display the Calculation Builder.";
      showErrorMessage(strMsg, t);
    }
  }

  // Update the query selection with the specified measure
  private void updateMeasures(MDMeasure measure) throws MetadataManagerException, QueryException, SelectionException, InvalidStepArgException
  {
    if ((getActiveDataview() == null) || (measure == null))
      return;

    Query viewQuery = (Query)getActiveDataview().getDataSource();
    QueryAccess queryAccess = viewQuery.createQueryAccess();
    String strMeasureDimension = queryAccess.getMeasureDimension("dimName");
    Selection selection = queryAccess.getSelection(strMeasureDimension);
    // The query access is released as soon as the selection has been read; the selection object
    // itself is still used below.
    if (queryAccess != null) queryAccess.release();
    // Modify selection to add the new measure
    if (selection != null)
    {
      // The first step of the measure selection is taken to be a MemberStep. The new ID is
      // appended to its member list, e.g. [A, B] plus C gives [A, B, C], and that step then
      // becomes the only step in the selection.
      MemberStep step = (MemberStep)selection.getStep(0);
      Vector members = step.getMembers();
      // Measures are identified by their unique ID
      String measureID = measure.getUniqueID();
      // Skip measures that are already selected
      if (measureID!= null &&
    		  !members.contains(measureID))
      {
    	  members.addElement(measure.getUniqueID());
    	  step.setMembers(members);
    	  step.setAction(0);
    	  selection.removeAllSteps();
    	  selection.addStep(step);
      }

      // The selection is applied whenever the measure has an ID, including when that ID was
      // already selected and nothing changed.
      if(measureID!= null)
    	  viewQuery.applySelection(selection);
    }
  }

  //****************  Event Handlers **********************

  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // The process exits here, so on window closing the call to the superclass below is never
      // reached.
      disconnect();
      System.exit(0);
    }
    super.processWindowEvent(e);
  }

  public class PresentationFilter implements PersistenceObjectFilter
  {
    public String getDisplayText()
    {
      return "Presentations";
    }

    public Icon getDisplayIcon()
    {
      return null;
    }

    public String getFilterExpression()
    {
      return null;
    }

    public Attributes getMatchingAttributes()
    {
      return null;
    }

    public SearchControls getSearchControls()
    {
      BISearchControls biControl = new BISearchControls();
      // All filtering is done by this result filter; the expression, attributes and icon above are
      // left null.
      biControl.setResultFilter(new BIPresentationFilter());
      return biControl;
    }

    // Filter presentation related objects
    class BIPresentationFilter implements BIFilter
    {
      public boolean evaluate(BISearchResult result)
      {
        // Folders are kept so the user can browse into them. Type names are compared exactly and
        // case-sensitively, and any other type is hidden.
        if (result.getObjectType().equals("Folder") ||
            result.getObjectType().equals("Graph") ||
            result.getObjectType().equals("Table") ||
            result.getObjectType().equals("Crosstab"))
          return true;
        else
          return false;
      }
    }
  }

  // Entry point for this application
  public static void main(String[] args)
  {
    // The loading dialog is non-modal, so main continues and builds the frame while it is shown;
    // building the frame also opens the first view.
    JDialog dlg = new JDialog((Frame)null, DEFAULT_TITLE, false);
    JLabel label = new JLabel("Loading application.  Please wait.....");
    label.setHorizontalAlignment(JLabel.CENTER);
    dlg.getContentPane().setLayout(new GridBagLayout());
    dlg.getContentPane().add(label, new GridBagConstraints(0, 0, 4, 1, 0, 0,
                                     GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                     new Insets(15, 15, 15, 15), 0, 0));
    dlg.pack();
    WindowUtils.centerWindow(dlg);
    dlg.setVisible(true);

    BIApplication2 appFrame = new BIApplication2();

    dlg.setVisible(false);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    appFrame.setSize(800, 620);
    // The frame is centred on the screen; e.g. 800x620 on a 1280x1024 screen is placed at (240,
    // 202).
    appFrame.setLocation((d.width - appFrame.getSize().width) / 2, (d.height - appFrame.getSize().height) / 2);
    appFrame.setVisible(true);
  }

  // Method for disconnecting from hte Metadata manager
  public void disconnect()
  {
    // Runs only if a metadata manager lookup has happened. Detach comes before free.
    if (m_bConnected)
    {
      try
      {
        MetadataManager mdm = getMetadataManager();
        if (mdm != null)
        {
          mdm.detach();
          mdm.free();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
