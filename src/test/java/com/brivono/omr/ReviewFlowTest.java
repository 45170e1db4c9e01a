/*
 * Robolectric tests for the review screen, its PDF export, the list of saved reviews, and the home
 * menu's share and support items. review() builds on ExamFlowTest.answerKeyAfterSheet, so every
 * review starts from sheet answers A, B, C against key A, A on a ten-question test at +4 and -1.
 * File tests call reviewFolder first so the FileProvider resolves this test's storage. They create
 * files directly where needed and read the exported PDF back with PdfReader and PdfTextExtractor.
 */
package com.brivono.omr;

import static com.brivono.omr.ExamFlowTest.idle;
import static com.brivono.omr.ExamFlowTest.latestDialog;
import static com.brivono.omr.ExamFlowTest.message;
import static com.brivono.omr.ExamFlowTest.press;
import static com.brivono.omr.ExamFlowTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReviewFlowTest {
    /** Sheet A, B, C on questions 1-3; key A, A on questions 1-2; the result's Review. */
    static ReviewActivity review() {
        AnswerActivity key = ExamFlowTest.answerKeyAfterSheet(R.id.noTime, "");
        // Only questions 1 and 2 get a key; question 3 keeps the user's C with no key.
        tap(key, 0, 0);
        tap(key, 1, 0);
        key.findViewById(R.id.testSubmitBtn).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                shadowOf(key).getNextStartedActivity()).setup().get();
        result.findViewById(R.id.btnGotoReviewSheet).performClick();
        Intent intent = shadowOf(result).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
    }

    static File reviewFolder() throws ReflectiveOperationException {
        // FileProvider keeps the roots it read in a static cache, while each test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The folder is not created here: tests that put files in it call mkdirs, while the export
        // test leaves creating it to the save.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + "OMR");
        // On a device the public folders lie inside external storage, the FileProvider's root.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        return folder;
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks a circle's letter, the drawable resource its background was inflated from, and its
     * text colour against the colour resource resolved through the view's resources.
     */
    static void assertCircle(View row, int id, String text, int circle, int textColor) {
        TextView view = row.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertEquals(circle, shadowOf(view.getBackground()).getCreatedFromResId());
        assertEquals(view.getResources().getColor(textColor), view.getCurrentTextColor());
    }

    @Test
    public void reviewShowsLettersColouredByResult() {
        ReviewActivity review = review();
        assertEquals(10, ((RecyclerView) review.findViewById(R.id.rvReviewList)).getAdapter().getItemCount());

        // Row colours by case: a match shows both circles green with white text, and a wrong
        // answer is red with dark red text. An answer with no key is also red while the key shows
        // NA in gray. No answer shows NA in gray with black text.
        View right = row(review, R.id.rvReviewList, 0);
        assertEquals("1", ((TextView) right.findViewById(R.id.tvQno)).getText().toString());
        assertCircle(right, R.id.tvUserAns, "A", R.drawable.circle_view_green, android.R.color.white);
        assertCircle(right, R.id.tvOptionAns, "A", R.drawable.circle_view_green, android.R.color.white);

        View wrong = row(review, R.id.rvReviewList, 1);
        assertCircle(wrong, R.id.tvUserAns, "B", R.drawable.circle_view_red, android.R.color.holo_red_dark);

        View noKey = row(review, R.id.rvReviewList, 2);
        assertCircle(noKey, R.id.tvUserAns, "C", R.drawable.circle_view_red, android.R.color.holo_red_dark);
        assertCircle(noKey, R.id.tvOptionAns, "NA", R.drawable.circle_view_gray, android.R.color.black);

        View none = row(review, R.id.rvReviewList, 3);
        assertCircle(none, R.id.tvUserAns, "NA", R.drawable.circle_view_gray, android.R.color.black);
    }

    /** Opens "Save Review" from the review menu, with the storage permission granted. */
    static AlertDialog saveDialog(ReviewActivity review) {
        // Granting the permission first lets the menu item open the save dialog straight away
        // instead of asking, as exportWithoutPermissionAsksAndIsRefused does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(review).clickMenuItem(R.id.action_export_review);
        idle(0);
        return latestDialog();
    }

    static void save(AlertDialog dialog, String examName, String fileName) {
        ((EditText) dialog.findViewById(R.id.save_exam_name)).setText(examName);
        ((EditText) dialog.findViewById(R.id.savefile_name)).setText(fileName);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posts, such as writing the file and closing the dialog.
        idle(0);
    }

    @Test
    public void exportWritesThePdfAndOpensIt() throws Exception {
        File folder = reviewFolder();
        ReviewActivity review = review();
        AlertDialog dialog = saveDialog(review);
        assertTrue(dialog.isShowing());

        // The expected text follows from the scores: only questions 1 and 2 have a key, so the
        // maximum is 2 * 4 = 8. Question 1 right gives +4 and question 2 wrong gives -1, 3 in all,
        // and 3 / 8 is 37.5%.
        save(dialog, "Physics Mock", "physics");
        // The typed file name gets ".pdf" added and lands in the OMR folder.
        File pdf = new File(folder, "physics.pdf");
        assertTrue(pdf.exists());
        assertFalse(dialog.isShowing());
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        for (String part : new String[]{"Physics Mock", "Score Board", "Correct Answers", "3.0/8.0",
                "Not Attempted", "37.5%", "Your Answer", "Correct Answer"}) {
            assertTrue(part, text.contains(part));
        }

        // After saving, a snackbar reports it. Its action opens a chooser around a view intent for
        // application/pdf, whose content URI comes from the app's FileProvider authority.
        View bar = review.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("File saved", ((TextView) bar).getText().toString());
        review.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent chooser = shadowOf(review).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        assertEquals("com.brivono.omr.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/physics.pdf"));
    }

    @Test
    public void saveRefusesShortNamesAndExistingFiles() throws Exception {
        File folder = reviewFolder();
        folder.mkdirs();
        new File(folder, "taken.pdf").createNewFile();
        AlertDialog dialog = saveDialog(review());

        // A one-letter exam name is refused with a toast, a file name of one letter with spaces
        // clears the field, and a name whose PDF already exists is refused. The dialog stays open
        // through all three, and the folder still holds only taken.pdf.
        save(dialog, "P", "paper");
        assertEquals("Enter exam name", ShadowToast.getTextOfLatestToast());
        save(dialog, "Physics", " a ");
        assertEquals("", ((EditText) dialog.findViewById(R.id.savefile_name)).getText().toString());
        save(dialog, "Physics", "taken");
        assertEquals("File name already exist", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(new File(folder, "paper.pdf").exists());
        assertEquals(1, folder.list().length);
    }

    @Test
    public void exportWithoutPermissionAsksAndIsRefused() {
        ReviewActivity review = review();
        shadowOf(review).clickMenuItem(R.id.action_export_review);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(review).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by hand with request code 10, which the activity treats as the
        // storage request, as its toast shows.
        review.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Need permission for saving review", ShadowToast.getTextOfLatestToast());

        // Once the system says a rationale should be shown, a second export shows a snackbar whose
        // action is Settings instead of asking again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(review).clickMenuItem(R.id.action_export_review);
        idle(0);
        assertEquals("Settings", ((TextView) review.findViewById(android.support.design.R.id.snackbar_action)).getText().toString());
    }

    /**
     * Looks only at attached child views, not the adapter, so a removed or off-screen row gives
     * null; savedReviewsOpenAndDelete uses that to show a deleted row is gone.
     */
    static View rowOf(ShowReviewList list, String filename) {
        RecyclerView files = list.findViewById(R.id.rvFileList);
        for (int i = 0; i < files.getChildCount(); i++) {
            View row = files.getChildAt(i);
            if (((TextView) row.findViewById(R.id.filename)).getText().toString().equals(filename)) {
                return row;
            }
        }
        return null;
    }

    static void assertOpens(ShowReviewList list, String filename) {
        // A row click opens a chooser, and its inner view intent must point at that row's file.
        rowOf(list, filename).performClick();
        Intent view = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/" + filename));
    }

    static void delete(ShowReviewList list, String filename) {
        // A long press asks for confirmation, and confirming deletes the file and its row.
        rowOf(list, filename).performLongClick();
        assertEquals("Delete Review File?", message(latestDialog()));
        press(AlertDialog.BUTTON_POSITIVE);
        idle(0);
    }

    @Test
    public void savedReviewsOpenAndDelete() throws Exception {
        File folder = reviewFolder();
        folder.mkdirs();
        for (String name : new String[]{"one.pdf", "two.pdf", "three.pdf"}) {
            new File(folder, name).createNewFile();
        }
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_open_review_folder);
        ShowReviewList list = Robolectric.buildActivity(ShowReviewList.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rvFileList)).getAdapter().getItemCount());
        assertTrue(((TextView) rowOf(list, "two.pdf").findViewById(R.id.fileMdate)).getText().toString()
                .matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

        // listFiles order is not fixed, so the test takes whichever name is in the first row
        // rather than assuming one.
        String first = firstFile(list);
        assertOpens(list, first);
        delete(list, first);
        assertFalse(new File(folder, first).exists());
        assertNull(rowOf(list, first));
        // The rows left move up and still open and delete their own files.
        String next = firstFile(list);
        assertOpens(list, next);
        delete(list, next);
        assertFalse(new File(folder, next).exists());
        // After two deletions, one file and one row remain.
        assertEquals(1, folder.list().length);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rvFileList)).getAdapter().getItemCount());
    }

    static String firstFile(ShowReviewList list) {
        return ((TextView) row(list, R.id.rvFileList, 0).findViewById(R.id.filename)).getText().toString();
    }

    @Test
    public void reviewMenuOpensSavedReviews() {
        ReviewActivity review = review();
        shadowOf(review).clickMenuItem(R.id.action_open_folder_list);
        assertEquals(ShowReviewList.class.getName(),
                shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheAppText() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must carry the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.brivono.omr"));
    }

    @Test
    public void supportOpensItsScreen() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.support);
        Activity support = Robolectric.buildActivity(SupportActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The support layout's root is expected to hold the text as its first child, showing the
        // support_text string.
        TextView text = (TextView) ((ViewGroup) support.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(support.getString(R.string.support_text), text.getText().toString());
    }
}
