/*
 * Robolectric tests for saving, opening, importing, sharing, exporting and deleting plan files,
 * driven through the editor host and the title Menu activity. Helpers build a known two-floor
 * plan, serialize it with Java object streams into app or external storage, read a list dialog's
 * entries, and open file menu items through the picker; assertPlan then checks that a loaded plan
 * matches plan(). setUp mounts fake external storage and clears FileProvider's cached roots before
 * each test, and ImageTest calls it directly. Main.madori and other static editor state carry over
 * between the steps of one test.
 */
package com.zalvavan.android.madrees;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // The application context supplies getFilesDir, where the app keeps its own plans.
        context = RuntimeEnvironment.getApplication();
        ToastEx.cancelToast();
        // the device's part: mounted external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Creating the root lets the later mkdirs calls, exports and copies under external()
        // succeed.
        Environment.getExternalStorageDirectory().mkdirs();
        // FileProvider keeps the roots it found in a static cache, and each test has new folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private in the androidx library; clearing it makes FileProvider read its
        // roots again against this test's folders.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Folder on external storage that import lists and that share, export and SVG output write
     * into.
     */
    static File external() {
        return new File(Environment.getExternalStorageDirectory(), "Madrees");
    }

    /** A saved plan: two floors with a part each, in feet, on a 3000 x 2500 area. */
    static Madori plan() {
        Madori madori = new Madori();
        madori.area = new BaseArea();
        madori.area.unit = BaseArea.UNIT_F;
        madori.area.size_cm = new RectEx(0, 0, 3000, 2500);
        madori.setFloor(2);
        FloorEx floor = new FloorEx(1);
        // Floor 1 holds a closed 300 x 200 rectangle, its five points ending where they start,
        // which assertPlan checks point by point.
        floor.plots = RulesTest.polygon(0, 0, 300, 0, 300, 200, 0, 200, 0, 0);
        madori.mapFloor.get(1).add(floor);
        WallEx wall = new WallEx(1);
        // Floor 2 holds an open three-point wall and a two-point door; tapping near 300,0 on floor
        // 2 hits the wall.
        wall.plots = RulesTest.polygon(0, 0, 500, 0, 500, 400);
        madori.mapFloor.get(2).add(wall);
        DoorEx door = new DoorEx(2);
        door.plots = RulesTest.polygon(100, 0, 190, 0);
        madori.mapFloor.get(2).add(door);
        return madori;
    }

    /**
     * Writes any object with Java serialization, the format the app reads back, so tests can also
     * write plans holding foreign objects; parent folders are made first and the file is returned
     * for reuse.
     */
    static File write(File file, Object plan) throws Exception {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(plan);
        }
        return file;
    }

    /**
     * Gathers the toString of each adapter item so a list dialog's entries compare directly with
     * List.of.
     */
    static List<String> items(AlertDialog dialog) {
        ListView list = dialog.getListView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add(list.getItemAtPosition(i).toString());
        return names;
    }

    /**
     * item is a menu constant counted from 1 while grid positions count from 0, so a constant of 1
     * taps position 0.
     */
    static void fileMenu(EditorHost host, int item) {
        host.activity.findViewById(R.id.btnFile).performClick();
        PickerTest.pick(host, FileMenuPicker.class, item - 1);
    }

    /**
     * Takes the latest dialog as SaveAs; a different dialog type throws ClassCastException, and a
     * closed one fails the assertion.
     */
    static SaveAs saveAs() {
        SaveAs dialog = (SaveAs) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Checks the area, floor count and floor 1's part in full, but for floor 2 only that it holds
     * two parts.
     */
    static void assertPlan(Madori madori) {
        assertEquals(BaseArea.UNIT_F, madori.area.unit);
        assertEquals(3000, madori.area.size_cm.width());
        assertEquals(2500, madori.area.size_cm.height());
        assertEquals(2, madori.floorCount);
        assertEquals(Parts.TYPE_FLOOR_EX, madori.mapFloor.get(1).get(0).type);
        assertEquals("0,0 300,0 300,200 0,200 0,0", AddPartsTest.plots(madori.mapFloor.get(1).get(0)));
        assertEquals(2, madori.mapFloor.get(2).size());
    }

    @Test
    public void saveOffersAFreeNameListsFilesAndWritesOnOk() throws Exception {
        // An existing Madori1.mdr makes the dialog offer the next free number, Madori2.mdr.
        write(new File(context.getFilesDir(), "Madori1.mdr"), plan());
        EditorHost host = new EditorHost();
        EditPartsTest.floor(host);
        assertTrue(Main.madori.isEdit);
        fileMenu(host, Main.MENU_FILE_SAVE);
        SaveAs dialog = saveAs();
        EditText name = dialog.findViewById(R.id.txtName);
        assertEquals("Madori2.mdr", name.getText().toString());
        ListView list = dialog.findViewById(R.id.list);
        // The list shows the one saved plan in app storage.
        assertEquals(1, list.getCount());
        // Tapping a listed file copies its name into the text field.
        shadowOf(list).performItemClick(0);
        assertEquals("Madori1.mdr", name.getText().toString());
        name.setText("a/plan.mdr");   // a name that cannot be written: the plan stays changed
        dialog.findViewById(R.id.btnOK).performClick();
        // The error toast is posted, so the main looper must run before it can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The toast carries the exception's class name, and the failed write leaves isEdit set.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("IllegalArgumentException"));
        assertTrue(Main.madori.isEdit);
        fileMenu(host, Main.MENU_FILE_SAVE);
        dialog = saveAs();
        name = dialog.findViewById(R.id.txtName);
        name.setText("plan.mdr");
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());
        // A successful save writes into app storage, closes the dialog and clears isEdit.
        assertTrue(new File(context.getFilesDir(), "plan.mdr").isFile());
        assertFalse(Main.madori.isEdit);

        fileMenu(host, Main.MENU_FILE_SAVE);
        dialog = saveAs();
        // The next save offers the name last saved under.
        assertEquals("plan.mdr", ((EditText) dialog.findViewById(R.id.txtName)).getText().toString());
        ((EditText) dialog.findViewById(R.id.txtName)).setText("other.mdr");
        // Cancel closes without writing, even with a new name typed.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(new File(context.getFilesDir(), "other.mdr").exists());
    }

    @Test
    public void openFromTheTitleMenuShowsThePlanOnEveryFloor() throws Exception {
        write(new File(context.getFilesDir(), "house.mdr"), plan());
        // The temp file and the .svg and .jpg files sit beside house.mdr, yet only house.mdr is
        // listed.
        write(new File(context.getFilesDir(), Madori.TEMPFILE), plan());
        new File(context.getFilesDir(), "house.svg").createNewFile();
        new File(context.getFilesDir(), "house.jpg").createNewFile();
        Menu menu = Robolectric.setupActivity(Menu.class);
        menu.findViewById(R.id.btnOpen).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("house.mdr"), items(dialog));
        shadowOf(dialog).clickOnItem(0);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // Opening the started intent in a host proves the pick travels to the editor through that
        // intent.
        EditorHost host = new EditorHost(intent);
        assertPlan(Main.madori);
        host.press(Main.FLOOR_1F);
        // Position 1 of the floor picker switches to the second floor, so the tap below tests
        // floor 2's loaded parts.
        PickerTest.pick(host, FloorNamePicker.class, 1);
        host.tapCm(300, 0);   // the wall on the second floor can be picked
        assertEquals(Parts.TYPE_WALL_EX, Main.getSelect().type);
    }

    @Test
    public void fileMenuOpensNewAndDeletes() throws Exception {
        write(new File(context.getFilesDir(), "a.mdr"), plan());
        write(new File(context.getFilesDir(), "b.mdr"), plan());
        EditorHost host = new EditorHost();
        fileMenu(host, Main.MENU_FILE_OPEN);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Entries appear in the asserted order, a.mdr then b.mdr, so clickOnItem(1) opens b.mdr.
        assertEquals(List.of("a.mdr", "b.mdr"), items(dialog));
        shadowOf(dialog).clickOnItem(1);
        // Loading completes only after one editor frame runs.
        host.frames(1);
        assertPlan(Main.madori);

        fileMenu(host, Main.MENU_FILE_NEW);
        host.frames(1);
        // New resets to a single floor with no parts.
        assertEquals(1, Main.madori.floorCount);
        assertTrue(Main.getSelectFloor().isEmpty());

        fileMenu(host, Main.MENU_FILE_DELETE);
        // Tapping the first entry deletes a.mdr at once, and the next delete list no longer offers
        // it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(new File(context.getFilesDir(), "a.mdr").exists());
        fileMenu(host, Main.MENU_FILE_DELETE);
        assertEquals(List.of("b.mdr"), items(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void importListsExternalStorageAndOpensThePick() throws Exception {
        // Import lists plan files from external storage, not from app storage.
        write(new File(external(), "shared.mdr"), plan());
        Menu menu = Robolectric.setupActivity(Menu.class);
        menu.findViewById(R.id.btnImport).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("shared.mdr"), items(dialog));
        shadowOf(dialog).clickOnItem(0);
        new EditorHost(shadowOf(menu).getNextStartedActivity());
        assertPlan(Main.madori);

        fileMenu(new EditorHost(), Main.MENU_FILE_IMPORT);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // In the editor the picked file is loaded only once Main.MainSC.process runs.
        Main.MainSC.process(null);
        assertPlan(Main.madori);
    }

    @Test
    public void shareCopiesToExternalStorageAndSendsIt() throws Exception {
        File saved = write(new File(context.getFilesDir(), "house.mdr"), plan());
        Menu menu = Robolectric.setupActivity(Menu.class);
        menu.findViewById(R.id.btnShare).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File copy = new File(external(), "house.mdr");
        // Sharing copies the saved file byte for byte into external storage before sending it.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(copy.toPath()));
        Intent send = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri comes from the app's FileProvider authority and points at the copy.
        assertEquals("com.zalvavan.android.madrees.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/house.mdr"));
    }

    @Test
    public void exportAndSvgOnlyInThePaidBuild() throws Exception {
        EditorHost host = new EditorHost();
        host.activity.findViewById(R.id.btnFile).performClick();
        Activity picker = Robolectric.buildActivity(FileMenuPicker.class,
                shadowOf(host.activity).getNextStartedActivityForResult().intent).setup().get();
        // The file menu grid in this build offers five entries.
        assertEquals(5, ((android.widget.GridView) picker.findViewById(R.id.gridview)).getCount());

        Main.madori = plan();
        Main.madori.initView(EditorHost.WIDTH, EditorHost.HEIGHT);
        // Saving under the export title writes to external storage, where no plan exists yet, so
        // Madori1.mdr is offered.
        Main.saveFile(host.activity, Utl.getString(host.activity, R.string.export), "", false);
        SaveAs dialog = saveAs();
        assertEquals("Madori1.mdr", ((EditText) dialog.findViewById(R.id.txtName)).getText().toString());
        dialog.findViewById(R.id.btnOK).performClick();
        assertTrue(new File(external(), "Madori1.mdr").isFile());

        // selectFloor picks the floor drawn into the SVG; floor 2 holds the open wall, written as
        // a polyline.
        Main.selectFloor = 2;
        Main.saveSVG(host.activity);
        // The first SVG is numbered 1 and the next is 2, as each export gets a new name.
        String svg = new String(Files.readAllBytes(new File(external(), "Madrees_1.svg").toPath()));
        // The viewBox spans the plan's 3000 x 2500 area.
        assertTrue(svg.contains("viewBox=\"0 0 3000 2500\""));
        assertTrue(svg.contains("<polyline points=\"0,0 500,0 500,400 \"/>"));
        assertTrue(svg.contains("<g id=\"door\" stroke=\"black\" stroke-width=\"2\" fill=\"peru\">\n<polygon points="));
        // Each SVG export also starts an ACTION_SEND carrying the file.
        Intent send = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/Madrees_1.svg"));
        Main.selectFloor = 1;
        Main.saveSVG(host.activity);
        svg = new String(Files.readAllBytes(new File(external(), "Madrees_2.svg").toPath()));
        // Floor 1's closed rectangle is written as a polygon.
        assertTrue(svg.contains("<polygon points=\"0,0 300,0 300,200 0,200 0,0 \"/>"));
    }

    /**
     * Sends a full key press, down then up, as the activity receives for a real back press.
     */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backWithChangesAsksToSave() {
        EditorHost host = new EditorHost();
        EditPartsTest.floor(host);
        back(host.activity);
        // A changed plan makes back ask whether to save instead of closing.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.activity.getString(R.string.save_msg), shadowOf(question).getMessage().toString());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Answering yes opens the save dialog and keeps the activity running.
        assertNotNull(saveAs());
        assertFalse(host.activity.isFinishing());

        back(host.activity);
        // Answering no closes the editor without saving.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.activity.isFinishing());

        EditorHost unchanged = new EditorHost();
        back(unchanged.activity);
        // With no changes, back closes the editor straight away.
        assertTrue(unchanged.activity.isFinishing());
    }

    @Test
    public void recreateKeepsThePlan() {
        EditorHost host = new EditorHost();
        EditPartsTest.floor(host);
        host.controller.recreate();
        // Recreating writes the plan to the temp file and drops Main.madori.
        assertTrue(new File(context.getFilesDir(), Madori.TEMPFILE).isFile());
        assertNull(Main.madori);
        Main.MainSC.process(null);
        // Processing restores the floor part drawn by EditPartsTest.floor from the temp file.
        assertEquals("315,315 495,315 495,495 315,495 315,315", AddPartsTest.plots(Main.getSelectFloor().get(0)));
    }

    @Test
    public void planSentFromAnotherAppOpens() throws Exception {
        File file = write(new File(context.getCacheDir(), "sent.mdr"), plan());
        // A plan sent as a file Uri opens in the editor.
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        new EditorHost(send);
        assertPlan(Main.madori);

        Uri content = Uri.parse("content://com.other.app/files/sent.mdr");   // the usual form
        // Robolectric's resolver serves the registered stream for this content Uri, so the content
        // form is read through openInputStream.
        shadowOf(context.getContentResolver()).registerInputStream(content, new java.io.FileInputStream(file));
        new EditorHost(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, content));
        assertPlan(Main.madori);
    }

    @Test
    public void oldPartsAreTurnedIntoTheirExtendedTypes() throws Exception {
        Madori old = new Madori();
        old.area = new BaseArea();
        // Unit 0 is converted to UNIT_M when the plan is opened.
        old.area.unit = 0;
        old.setFloor(1);
        Parts[] parts = {new Floor(1), new BackGround(2), new Wall(3), new Furniture(4), new Equipment(5), new Door(6), new Window(7)};
        for (Parts part : parts) {
            part.plots = RulesTest.polygon(0, 0, 100, 0, 100, 100, 0, 100, 0, 0);
            old.mapFloor.get(1).add(part);
        }
        ((Furniture) parts[3]).type = FurnitureEx.TYPE_BED_A;
        File file = write(new File(context.getFilesDir(), "old.mdr"), old);
        // The "filepath" extra opens a plan by path.
        new EditorHost(new Intent().putExtra("filepath", file.getPath()));
        List<Integer> types = new ArrayList<>();
        for (Parts part : Main.getSelectFloor()) types.add(part.type);
        // Each old part is replaced by its extended type and the list is reordered: the Furniture
        // comes first and the Floor sixth.
        assertEquals(List.of(14, 13, 12, 11, 10, 8, 9), types);   // the background lies under the floor
        assertEquals(BaseArea.UNIT_M, Main.madori.area.unit);
        // The furniture keeps its type after conversion.
        assertEquals(FurnitureEx.TYPE_BED_A, ((FurnitureEx) Main.getSelectFloor().get(0)).type);
        assertEquals(FloorEx.TYPE_NORMAL, ((FloorEx) Main.getSelectFloor().get(5)).type);
        // The Floor built with 1 ends at index 5 with id 1 and the default floor type.
        assertEquals(1, Main.getSelectFloor().get(5).id);
    }

    @Test
    public void aFileThatIsNotAPlanShowsAnErrorAndKeepsTheEditor() throws Exception {
        Files.write(new File(context.getFilesDir(), "bad.mdr").toPath(), "not a plan".getBytes());
        EditorHost host = new EditorHost();
        EditPartsTest.floor(host);
        Madori current = Main.madori;
        fileMenu(host, Main.MENU_FILE_OPEN);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.frames(1);
        // Bytes that are no stream of objects give a StreamCorruptedException toast, and the
        // current plan stays loaded.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("StreamCorruptedException"));
        assertEquals(current, Main.madori);
        Madori other = plan();   // a plan that holds an object of another kind is not read
        ((List<Object>) (List<?>) other.mapFloor.get(1)).add(new java.util.Date());
        write(new File(context.getFilesDir(), "bad.mdr"), other);
        fileMenu(host, Main.MENU_FILE_OPEN);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.frames(1);
        // Reading refuses the Date with InvalidClassException naming its class, and the editor
        // keeps the current plan.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("InvalidClassException: java.util.Date"));
        assertEquals(current, Main.madori);
        host.tapCm(405, 405);
        // The part from EditPartsTest.floor still answers a tap, so the editor works after both
        // failures.
        assertNotNull(Main.getSelect());
    }
}
