/*
 * Runs every test once for each of the two programs, which differ in the view they open at start
 * and in the other view they use. Each test calls the program's main, takes the frame it shows,
 * reads its fields by reflection and clicks its menu items on the event dispatch thread. A
 * background thread started by answer presses the buttons of the modal dialogs those clicks open
 * and collects their texts. Outcomes are checked against the frame title, the active view and the
 * .properties files in the catalog folder, whose contents are saved before each test and put back
 * after it.
 */
package tellaRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import oracle.dss.appmodule.client.BISession;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataView.Dataview;
import oracle.dss.graph.gui.GraphToolBar;
import oracle.dss.gridView.gui.GridViewToolBar;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.selection.Selection;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

// Each job of both programs, started through their main and driven through their menus
@RunWith(Parameterized.class)
public class BIApplicationTest
{
  private static final String TITLE = "BI Beans Java Application";
  // The catalog the programs read: the build's copy, so the tracked files stay as they are
  private static final File CATALOG = new File(BIApplicationTest.class.getResource("/catalog").getFile());

  /**
   * Each row gives the program class, the view it opens at start and another view stored in the
   * catalog; runs are labelled by the class.
   */
  @Parameters(name = "{0}")
  public static Object[][] programs()
  {
    return new Object[][] {{BIApplication1.class, "xademo_act_bud", "TAMAS2"},
                           {BIApplication2.class, "TAMAS2", "sales_by_region"}};
  }

  @Parameter(0)
  public Class<? extends JFrame> m_program;
  @Parameter(1)
  public String m_startView;
  @Parameter(2)
  public String m_otherView;

  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  /**
   * Stays null until start() finds the frame, so restoreCatalog disposes only a frame that was
   * shown.
   */
  private JFrame m_app = null;
  /**
   * Maps each catalog file to its bytes as they were before the test.
   */
  private Map<File, byte[]> m_catalog = new HashMap<File, byte[]>();

  @Before
  public void keepCatalog() throws Exception
  {
    for (File f : CATALOG.listFiles())
      m_catalog.put(f, Files.readAllBytes(f.toPath()));
  }

  @After
  public void restoreCatalog() throws Exception
  {
    // The frame is disposed on the event dispatch thread before the files are put back.
    if (m_app != null)
      onEdt(() -> { m_app.dispose(); return null; });
    // Files the test created, such as copy_of_view.properties, are removed. Rewriting every saved
    // file then undoes Save and brings back a view file that a test deleted.
    for (File f : CATALOG.listFiles())
      if (!m_catalog.containsKey(f))
        f.delete();
    for (Map.Entry<File, byte[]> e : m_catalog.entrySet())
      Files.write(e.getKey().toPath(), e.getValue());
  }

  @Test
  public void startShowsTheInitialView() throws Exception
  {
    start();
    assertEquals(TITLE + " - " + m_startView, m_app.getTitle());
    Dataview dv = view();
    assertEquals(stored(m_startView).getProperty("type"), dv.getClass().getSimpleName());
    // Row 0 of getRows() is the header: the other dimensions, then the measures. Every member of
    // the stored comma-split MEASURE value must appear in it.
    assertTrue(Arrays.asList(dv.getRows()[0]).containsAll(Selection.split(stored(m_startView).getProperty("MEASURE"))));
    Component bar = ((JPanel)field("m_pnlBars")).getComponent(0);
    // A Graph view must get a GraphToolBar; any other type must get a GridViewToolBar.
    assertEquals(dv.getClass().getSimpleName().equals("Graph") ? GraphToolBar.class : GridViewToolBar.class, bar.getClass());
    JMenuBar menus = m_app.getJMenuBar();
    assertEquals("File", menus.getMenu(0).getText());
    assertEquals("Tools", menus.getMenu(1).getText());
    assertEquals(m_program == BIApplication2.class ? 3 : 2, menus.getMenuCount());
    assertEquals(800, m_app.getWidth());
  }

  @Test
  public void missingStartViewShowsBothErrors() throws Exception
  {
    // The start view's file is deleted before main runs; restoreCatalog writes it back.
    new File(CATALOG, m_startView + ".properties").delete();
    // The answering thread starts before start(), because main raises two modal dialogs, one
    // closed by Close and one by OK, and their texts are joined below.
    Future<List<String>> seen = answer("Close", "OK");
    start();
    // This waits up to 20 s, while each step of answer gives up after 10 s, so a missing dialog
    // shows up as the answer thread's error.
    String texts = String.join("\n", seen.get(20, TimeUnit.SECONDS));
    assertTrue(texts, texts.contains("Unable to open view: " + m_startView));
    assertTrue(texts, texts.contains("No object named " + m_startView));
    assertTrue(texts, texts.contains("Unable to open view " + m_startView));
    assertNull(field("m_activeView"));
    assertEquals(TITLE, m_app.getTitle());
  }

  @Test
  public void exitAsksFirstAndDisconnectDetaches() throws Exception
  {
    start();
    // Answering No keeps the program running, so the checks below still apply to it.
    Future<List<String>> seen = answer("No");
    click("m_mnuExit");
    assertTrue(seen.get(20, TimeUnit.SECONDS).contains("Are you certain that you want to exit?"));
    MetadataManager mdm = (MetadataManager)((BISession)field("m_biSession")).getManagerFactory().lookupManager(1, null, false);
    assertEquals(1, mdm.getAttachStatus());
    m_program.getMethod("disconnect").invoke(m_app);
    assertEquals(0, mdm.getAttachStatus());
  }

  @Test
  public void openListsPresentationsOnly() throws Exception
  {
    start();
    // Types the other view's name into the Open dialog's first text field; the returned texts
    // include every entry of the dialog's lists, which the next lines check.
    Future<List<String>> seen = answer("Open|" + m_otherView);
    click("m_mnuOpen");
    List<String> listed = seen.get(20, TimeUnit.SECONDS);
    assertTrue(listed.containsAll(Arrays.asList("xademo_act_bud", "TAMAS2", "sales_by_region")));
    assertFalse(listed.contains("variance"));
    assertEquals(TITLE + " - " + m_otherView, m_app.getTitle());
    String type = stored(m_otherView).getProperty("type");
    assertEquals(type, view().getClass().getSimpleName());
    Component bar = ((JPanel)field("m_pnlBars")).getComponent(0);
    assertEquals(type.equals("Graph") ? GraphToolBar.class : GridViewToolBar.class, bar.getClass());

    // A cancelled Open leaves the title, and so the open view, unchanged.
    seen = answer("Cancel");
    click("m_mnuOpen");
    seen.get(20, TimeUnit.SECONDS);
    assertEquals(TITLE + " - " + m_otherView, m_app.getTitle());
  }

  @Test
  public void saveAsStoresAViewThatOpensAgain() throws Exception
  {
    start();
    Future<List<String>> seen = answer("Save|copy_of_view");
    click("m_mnuSaveAs");
    seen.get(20, TimeUnit.SECONDS);
    assertEquals(TITLE + " - copy_of_view", m_app.getTitle());
    // Properties.equals compares every key and value, so the copy must hold exactly the start
    // view's entries.
    assertEquals(stored(m_startView), stored("copy_of_view"));

    seen = answer("Open|copy_of_view");
    click("m_mnuOpen");
    seen.get(20, TimeUnit.SECONDS);
    assertEquals(stored(m_startView).getProperty("type"), view().getClass().getSimpleName());

    // No text is typed, so the name field stays as the dialog shows it. The test expects the "no
    // name" error, whose message box is closed by OK.
    seen = answer("Save", "OK");
    click("m_mnuSaveAs");
    assertTrue(seen.get(20, TimeUnit.SECONDS).contains("Cannot save as view because no name has been specified."));
    assertEquals(TITLE + " - copy_of_view", m_app.getTitle());

    // A save that the catalog refuses is reported as failed, and the path stays
    seen = answer("Close");
    Method saveAs = m_program.getDeclaredMethod("saveAsActiveView", String.class);
    // The error raised inside the call is modal, so the queued Close is what lets invokeAndWait
    // return. A false result and an unchanged title mean the failed save kept the previous view
    // name.
    assertEquals(false, onEdt(() -> saveAs.invoke(m_app, "no_such_folder/copy")));
    assertTrue(String.join("\n", seen.get(20, TimeUnit.SECONDS)).contains("Unable to save view: no_such_folder/copy"));
    assertEquals(TITLE + " - copy_of_view", m_app.getTitle());
  }

  @Test
  public void saveWritesTheViewBackUnderItsPath() throws Exception
  {
    start();
    Query query = (Query)view().getDataSource();
    // Replaces the MEASURE selection with BUDGET alone; Save must then write that value to the
    // file of the same view name.
    onEdt(() -> { query.applySelection(new Selection("MEASURE", new Vector<String>(Arrays.asList("BUDGET")))); return null; });
    click("m_mnuSave");
    assertEquals("BUDGET", stored(m_startView).getProperty("MEASURE"));
  }

  @Test
  public void printWritesPostScript() throws Exception
  {
    start();
    File ps = new File(m_tmp.getRoot(), "view.ps");
    Future<List<String>> seen = answer("Print|" + ps);
    click("m_mnuPrint");
    seen.get(20, TimeUnit.SECONDS);
    // A PostScript file starts with "%!PS". ISO-8859-1 maps each byte to one character, so binary
    // content cannot break the check.
    assertTrue(new String(Files.readAllBytes(ps.toPath()), "ISO-8859-1").startsWith("%!PS"));
  }

  @Test(timeout = 60000)
  public void exportWritesGridsOnly() throws Exception
  {
    start();
    File csv = new File(m_tmp.getRoot(), "view.csv");
    // For a Graph view, Export opens no dialog and writes nothing, so no answering thread is
    // started.
    if (view().getClass().getSimpleName().equals("Graph"))
    {
      // No dialog: the click returns at once
      click("m_mnuExport");
      assertFalse(csv.exists());
      return;
    }
    Future<List<String>> seen = answer("OK|" + csv);
    click("m_mnuExport");
    seen.get(20, TimeUnit.SECONDS);
    List<String> lines = Files.readAllLines(csv.toPath());
    // The file holds the header, then one row for each combination of the other dimensions'
    // members, with the measure cells empty: five lines in all for the stored data.
    assertEquals("PRODUCT,TIME,ACTUAL,BUDGET", lines.get(0));
    assertEquals("AUDIO,2001,,", lines.get(1));
    assertEquals(5, lines.size());
  }

  @Test
  public void editQueryAppliesTheChangedSelection() throws Exception
  {
    start();
    String first = Selection.split(stored(m_startView).getProperty("MEASURE")).get(0);
    Future<List<String>> seen = answer("OK|" + first);
    click("m_mnuQB");
    // The layout panel of the view's type is shown too
    assertTrue(seen.get(20, TimeUnit.SECONDS).contains(view().getClass().getSimpleName().equals("Graph") ? "Series (legend): MEASURE" : "Columns: MEASURE"));
    assertEquals(Arrays.asList(first), ((Query)view().getDataSource()).getMembers("MEASURE"));
    // With one measure selected, the last header cell is that measure.
    assertEquals(first, view().getRows()[0][view().getRows()[0].length - 1]);

    // The text is typed but Cancel is pressed, so the selection must keep only the first measure.
    seen = answer("Cancel|NONE");
    click("m_mnuQB");
    seen.get(20, TimeUnit.SECONDS);
    assertEquals(Arrays.asList(first), ((Query)view().getDataSource()).getMembers("MEASURE"));
  }

  @Test
  public void insertCalculationAddsTheMeasureOnce() throws Exception
  {
    start();
    Vector<String> measures = Selection.split(stored(m_startView).getProperty("MEASURE"));
    measures.add("PROFIT");
    // Adding PROFIT twice must still leave the stored measures plus a single PROFIT.
    for (int i = 0; i < 2; i++)
    {
      Future<List<String>> seen = answer("OK|PROFIT");
      click("m_mnuCB");
      seen.get(20, TimeUnit.SECONDS);
      assertEquals(measures, ((Query)view().getDataSource()).getMembers("MEASURE"));
    }
    assertTrue(Arrays.asList(view().getRows()[0]).contains("PROFIT"));
  }

  // Starts the program through its main and takes its frame
  private void start() throws Exception
  {
    // main is static, so the target is null. The cast to Object passes the empty array as main's
    // one argument instead of spreading it as varargs.
    m_program.getMethod("main", String[].class).invoke(null, (Object)new String[0]);
    // Takes the showing frame of the program class; with several, the last one listed wins.
    for (Frame f : Frame.getFrames())
      if (m_program.isInstance(f) && f.isShowing())
        m_app = (JFrame)f;
    assertNotNull(m_app);
  }

  /**
   * Reads a field declared by the program class itself without setAccessible, so the fields named
   * here must be accessible from this package.
   */
  private Object field(String name) throws Exception
  {
    return m_program.getDeclaredField(name).get(m_app);
  }

  private Dataview view() throws Exception
  {
    return (Dataview)field("m_activeView");
  }

  private void click(String menuItem) throws Exception
  {
    JMenuItem item = (JMenuItem)field(menuItem);
    // invokeAndWait returns only after the click's handlers finish, including any modal dialog
    // they open. That is why answer must be started before click.
    onEdt(() -> { item.doClick(); return null; });
  }

  private static Properties stored(String name) throws Exception
  {
    Properties p = new Properties();
    try (FileInputStream in = new FileInputStream(new File(CATALOG, name + ".properties")))
    {
      p.load(in);
    }
    return p;
  }

  /**
   * Runs c on the event dispatch thread and waits. An exception thrown by c comes back from
   * task.get wrapped in an ExecutionException. This must not be called from the event dispatch
   * thread itself.
   */
  private static <T> T onEdt(Callable<T> c) throws Exception
  {
    FutureTask<T> task = new FutureTask<T>(c);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  // Presses each step's button in turn once a dialog shows it; "button|text" first types the text
  // into the dialog's first text field. Gives the texts of the dialogs answered.
  private static Future<List<String>> answer(String... steps)
  {
    FutureTask<List<String>> task = new FutureTask<List<String>>(() ->
    {
      List<String> seen = new ArrayList<String>();
      for (String step : steps)
      {
        String[] s = step.split("\\|");
        // Each step has its own 10 s limit, counted from when the previous button was queued.
        long end = System.currentTimeMillis() + 10000;
        AbstractButton button = null;
        while (button == null)
        {
          if (System.currentTimeMillis() > end)
          {
            // Closes what is open, so that the test's click returns and the failure shows
            SwingUtilities.invokeLater(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof Dialog).forEach(Window::dispose));
            throw new AssertionError("No dialog shows " + s[0] + "; seen: " + seen);
          }
          Thread.sleep(100);
          // Components are read on the event dispatch thread. The 100 ms sleep lets the dialog
          // appear before each look.
          button = onEdt(() -> find(s, seen));
        }
        // invokeLater, not invokeAndWait, so this thread does not wait while the click opens the
        // next modal dialog. Steps must follow the order in which the dialogs appear.
        SwingUtilities.invokeLater(button::doClick);
      }
      return seen;
    });
    new Thread(task).start();
    return task;
  }

  private static AbstractButton find(String[] step, List<String> seen)
  {
    for (Window w : Window.getWindows())
    {
      // Only showing dialogs are searched; texts are collected only from a dialog holding the
      // wanted button.
      if (!(w instanceof Dialog) || !w.isShowing())
        continue;
      List<Component> all = components(w);
      for (Component b : all)
      {
        if (!(b instanceof AbstractButton) || !step[0].equals(((AbstractButton)b).getText()))
          continue;
        JTextField field = null;
        // Records, in depth-first order, the texts of every label, text component (a text field's
        // content before typing) and list entry, and notes the first JTextField. A step with text
        // requires the dialog to hold a text field.
        for (Component c : all)
        {
          if (c instanceof JLabel)
            seen.add(((JLabel)c).getText());
          else if (c instanceof JTextComponent)
            seen.add(((JTextComponent)c).getText());
          else if (c instanceof JList)
            for (int i = 0; i < ((JList<?>)c).getModel().getSize(); i++)
              seen.add(String.valueOf(((JList<?>)c).getModel().getElementAt(i)));
          if (field == null && c instanceof JTextField)
            field = (JTextField)c;
        }
        if (step.length > 1)
          field.setText(step[1]);
        return (AbstractButton)b;
      }
    }
    return null;
  }

  /**
   * Depth first, each component before its children, so the first JTextField found is the first in
   * that order.
   */
  private static List<Component> components(Container parent)
  {
    List<Component> all = new ArrayList<Component>();
    for (Component c : parent.getComponents())
    {
      all.add(c);
      if (c instanceof Container)
        all.addAll(components((Container)c));
    }
    return all;
  }
}
