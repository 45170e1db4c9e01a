/*
 * Shows a per-question review of the last scored sheet and exports it as a PDF. onCreate turns
 * each entry of AppData's test data into a ReviewData, mapping option numbers to letters, and
 * hands the list to ReviewAdapter for the RecyclerView. The export menu item runs
 * requestForPermission, which opens the filename dialog once storage permission is held. That
 * dialog's Save button calls postPermissionGranted, which checks both fields and calls saveReview.
 * saveReview writes a heading, the score table from createReportTable and the per-question table
 * from createReviewTable, and showNotification then offers to open the file.
 */
package com.brivono.omr;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends AppCompatActivity {
    /**
     * Rebound each time showFilenameDialog inflates the dialog; postPermissionGranted reads them,
     * so it must run only after that dialog has been built.
     */
    EditText file_name,exam_name;
    /**
     * The dialog last built by showFilenameDialog; it is dismissed by the Cancel button or after a
     * successful save.
     */
    AlertDialog mAlertDialog;
    /**
     * Built once in onCreate in question order; the adapter and createReviewTable both read this
     * same list.
     */
    ArrayList<ReviewData> rdList;
    RecyclerView rvReviewList;
    CoordinatorLayout reviewParentLayout;
    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult.
     */
    private static final int WRITE_PERMISSION = 10;
    int READ_PERMISSION = 11;

    /**
     * Sets up the toolbar with an up arrow, then builds one ReviewData per test entry. The loop
     * index becomes qno, so questions are 0-based here and shown as index plus one.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_layout);

        reviewParentLayout = findViewById(R.id.review_parent_layout);
        Toolbar toolbar = findViewById(R.id.reviewToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Result");

        rvReviewList = findViewById(R.id.rvReviewList);
        rdList = new ArrayList<>();

        for (int i = 0; i < AppData.getInstance().getTestDatas().size(); i++) {
            ReviewData rd = new ReviewData();
            rd.setQno(i);

            // An answer key of 0 means the question has no correct option. Such a row keeps
            // isCorrectAns at its default false, so any answer marked on it is coloured like a
            // wrong answer.
            if (AppData.getInstance().getTestDatas().get(i).getOption_answer() == 0) {
                rd.setCorrectAns("NA");

                if (AppData.getInstance().getTestDatas().get(i).getUser_anser() == 0) {
                    rd.setUserAns("NA");
                } else {
                    rd.setUserAns(getOptionAnsString(AppData.getInstance().getTestDatas().get(i).getUser_anser()));
                }

            } else {
                // Example: key 2 and user answer 3 give correct "B", user "C" and isCorrectAns
                // false, while key 2 and user answer 2 give "B", "B" and true. The match compares
                // the raw numbers, not the letters.
                rd.setCorrectAns(getOptionAnsString(AppData.getInstance().getTestDatas().get(i).getOption_answer()));
                if (AppData.getInstance().getTestDatas().get(i).getUser_anser() == 0) {
                    rd.setUserAns("NA");
                } else {
                    rd.setUserAns(getOptionAnsString(AppData.getInstance().getTestDatas().get(i).getUser_anser()));
                    if (AppData.getInstance().getTestDatas().get(i).getUser_anser() == AppData.getInstance().getTestDatas().get(i).getOption_answer()) {
                        rd.setIsCorrectAns(true);
                    } else {
                        rd.setIsCorrectAns(false);
                    }

                }

            }

            rdList.add(rd);

            ReviewAdapter adapter = new ReviewAdapter(rdList, getApplicationContext());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvReviewList.setLayoutManager(mLayoutManager);
            rvReviewList.setItemAnimator(new DefaultItemAnimator());
            rvReviewList.setAdapter(adapter);

        }

        // The toolbar's up arrow just finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



    /**
     * Builds a new Save Review dialog on each call and rebinds file_name and exam_name to its
     * fresh views.
     */
    public void showFilenameDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ReviewActivity.this);

        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.review_save_dialogue, null);
        dialogBuilder.setView(dialogView);

        file_name = dialogView.findViewById(R.id.savefile_name);
        exam_name = dialogView.findViewById(R.id.save_exam_name);
        dialogBuilder.setTitle(Html.fromHtml("<font color='#000000'>Save Review</font>"));
        // Null listeners here, with real ones attached in onShow, keep the dialog open after Save
        // so that a validation message can be shown. A listener given to the builder would dismiss
        // the dialog on every click.
        dialogBuilder.setPositiveButton("Save", null);
        dialogBuilder.setNegativeButton("Cancel", null);
        mAlertDialog = dialogBuilder.create();

        // The buttons exist only once the dialog is shown, which is why they are fetched in the
        // show listener.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button b2 = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        postPermissionGranted();
                    }
                });
                b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertDialog.dismiss();
                    }
                });
            }
        });
        mAlertDialog.show();

    }

    /**
     * Used instead of a new permission request when Android reports that a rationale should be
     * shown. The action opens this app's system settings page, where storage access can be granted
     * by hand.
     */
    public void showPermissionDeniedDialog() {

        Snackbar snackbar = Snackbar
                .make(reviewParentLayout, "To save review, allow storage permission.", Snackbar.LENGTH_LONG)
                .setAction("Settings", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package: URI naming this app selects its details screen.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });

        snackbar.show();
    }

    /**
     * Checks the dialog input, then saves. The trimmed exam name and the trimmed file name each
     * need at least 2 characters, and ".pdf" is appended, so "ab" is saved as ab.pdf.
     */
    public void postPermissionGranted() {
        if (exam_name.getText().toString().trim().length() < 2) {
            exam_name.requestFocus();
            Toast.makeText(getApplicationContext(), "Enter exam name", Toast.LENGTH_SHORT).show();
        } else if (file_name.getText().toString().trim().length() > 1) {
            // saveReview returns false both for an existing file and for a write error. Either
            // case shows the same message and leaves the dialog open.
            if (saveReview(file_name.getText().toString().trim() + ".pdf", exam_name.getText().toString().trim())) {
                showNotification(file_name.getText().toString().trim() + ".pdf");
                mAlertDialog.dismiss();
            } else {
                file_name.requestFocus();
                Toast.makeText(getApplicationContext(), "File name already exist", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A file name of 0 or 1 trimmed characters is rejected without a message: the field
            // gets focus, and if it held anything, even spaces, it is cleared.
            file_name.requestFocus();
            if (file_name.getText().toString().length() > 0) {
                file_name.setText("");
            }
        }
    }

    /**
     * Handles the answer to the storage request made in requestForPermission. An empty result
     * array, as from a cancelled request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    showFilenameDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "Need permission for saving review", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Offers an Open action for the PDF just saved, rebuilding from the file name alone the same
     * Documents/OMR path that saveReview wrote to.
     */
    public void showNotification(final String filename) {

        Snackbar snackbar = Snackbar.make(reviewParentLayout, "File saved", Snackbar.LENGTH_LONG).setAction("Open", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + "OMR" + File.separator), filename);
                Intent target = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(ReviewActivity.this, "com.brivono.omr.provider", file);
                    target.setDataAndType(uri, "application/pdf");
                } else {
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                }
                // Lets the chosen viewer read the URI passed in this intent.
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The chooser lets the user pick a viewer. When no app handles PDFs, startActivity
                // throws and a toast is shown instead.
                Intent intent = Intent.createChooser(target, "Open File");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Install any PDF viewer", Toast.LENGTH_SHORT).show();
                }
            }
        });
        snackbar.show();
    }

    /**
     * Writes Documents/OMR/<filename> on public external storage. Returns true only when the PDF
     * was written. An existing file is never overwritten and returns false. Any exception is
     * logged, closes the stream, deletes the unfinished file and also returns false.
     */
    public boolean saveReview(final String filename, String examName) {
        boolean result = false;
        File pdf = null;
        FileOutputStream out = null;
        try {

            // Saving and opening both use Documents/OMR under public external storage; the folder
            // is created on first use.
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + "OMR");

            if (!folder.exists()) {
                folder.mkdirs();
            }

            pdf = new File(folder, filename);
            if (!pdf.exists()) {
                pdf.createNewFile();
                Document document = new Document();
                Font f = new Font();
                f.setStyle(Font.BOLD);
                f.setSize(8);

                // The stream is kept in out so the catch block can close it if a later step
                // throws. Closing the document finishes the PDF and, by iText's default, also
                // closes this stream.
                PdfWriter.getInstance(document, out = new FileOutputStream(pdf));
                document.open();

                Font pf = new Font();
                pf.setStyle(Font.BOLD);
                pf.setSize(20);
                // The exam name heading is followed by two blank lines before the score table.
                Paragraph mainHeading = new Paragraph(examName + "\n\n", pf);
                mainHeading.setAlignment(Paragraph.ALIGN_CENTER);
                document.add(mainHeading);

                document.add(createReportTable());

                // A paragraph of two newlines separates the score table from the per-question
                // table.
                Paragraph p = new Paragraph();
                p.add("\n\n");
                document.add(p);

                document.add(createReviewTable());

                document.close();
                // True is set only after close, so a failure while adding content or finishing the
                // PDF leaves result false.
                result = true;
            }else{
                result =false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            if (pdf != null) {
                pdf.delete();
            }
        }
        return result;
    }

    /**
     * Builds the per-question PDF table from rdList: a full-width title cell, a header row, then
     * one row of three cells per question in list order.
     */
    public PdfPTable createReviewTable() {
        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(75);

        Font f = new Font();
        f.setStyle(Font.BOLD);

        Font f3 = new Font();
        f3.setStyle(Font.BOLD);
        f3.setColor(BaseColor.DARK_GRAY);

        //--------1--row
        PdfPCell cell = new PdfPCell(new Phrase("Result", f));
        cell.setColspan(3);
        cell.setRowspan(3);
        cell.setPadding(5);
        cell.setBorderColor(BaseColor.LIGHT_GRAY);

        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);

        //row 2--------
        PdfPCell cell2 = new PdfPCell(new Phrase("QNO", f3));
        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2.setBorderColor(BaseColor.LIGHT_GRAY);
        cell2.setPadding(5);
        table.addCell(cell2);

        PdfPCell cell4 = new PdfPCell(new Phrase("Your Answer", f3));
        cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell4.setBorderColor(BaseColor.LIGHT_GRAY);
        cell4.setPadding(5);
        table.addCell(cell4);

        PdfPCell cell6 = new PdfPCell(new Phrase("Correct Answer", f3));
        cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell6.setBorderColor(BaseColor.LIGHT_GRAY);
        cell6.setPadding(5);
        table.addCell(cell6);

        BaseColor rColor = new BaseColor(255, 71, 71);
        BaseColor wColor = new BaseColor(71, 200, 71);
        BaseColor nColor = new BaseColor(101, 101, 101);

        for (int i = 0; i < rdList.size(); i++) {
            // qno is 0-based, so the first question prints as 1.
            PdfPCell cell8 = new PdfPCell(new Phrase("" + (rdList.get(i).getQno() + 1)));//----data

            cell8.setPadding(5);
            cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell8.setBorderColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell8);

            Font f2 = new Font();
            f2.setColor(BaseColor.WHITE);

            PdfPCell cell10 = new PdfPCell(new Phrase(rdList.get(i).getUserAns(), f2));
            cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell10.setBorderColor(BaseColor.LIGHT_GRAY);
            cell10.setPadding(5);
            // User answers are printed in white on a coloured cell: grey for NA, the (71,200,71)
            // green when isCorrectAns is set, otherwise the (255,71,71) red.
            if (rdList.get(i).getUserAns().contains("NA")) {
                cell10.setBackgroundColor(nColor);
            } else {
                if (rdList.get(i).getIsCorrectAns()) {
                    cell10.setBackgroundColor(wColor);
                } else {
                    cell10.setBackgroundColor(rColor);
                }
            }
            cell10.setBorderColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell10);

            // The answer-key cell reuses the variable. It is plain text with no background unless
            // the key is NA, which gets the grey background and white text.
            cell10 = new PdfPCell(new Phrase(rdList.get(i).getCorrectAns()));//----correct answer
            cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell10.setPadding(5);
            cell10.setBorderColor(BaseColor.LIGHT_GRAY);
            if (rdList.get(i).getCorrectAns().contains("NA")) {
                cell10.setBackgroundColor(nColor);
                cell10.getPhrase().getFont().setColor(BaseColor.WHITE);
            }
            table.addCell(cell10);
        }

        return table;
    }

    /**
     * Builds the two-column score board from AppData's score JSON, with one label and one value
     * per row.
     */
    public PdfPTable createReportTable() {
        AppData appData = AppData.getInstance();
        JSONObject resultData = appData.getScoreTable();
        String score = "";
        String total = "";
        String correctAns = "";
        String wrongAns = "";
        String notAttempt = "";
        String percentage = "";
        String timeSpent = "";
        String ExamDate = "";

        // All values start as empty strings. getString throws on the first missing key, so that
        // key and every later one stay empty; for example, a missing wrongAns leaves score, total
        // and correctAns filled and the rest blank.
        try {
            score = resultData.getString("result");
            total = resultData.getString("total");
            correctAns = resultData.getString("correctAns");
            wrongAns = resultData.getString("wrongAns");
            notAttempt = resultData.getString("notAttempt");
            resultData.getString("totalAns");
            percentage = resultData.getString("percentage");
            timeSpent = resultData.getString("timeSpent");
            ExamDate = resultData.getString("ExamDate");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(75);

        Font f = new Font();
        f.setStyle(Font.BOLD);

        Font f3 = new Font();
        f3.setStyle(Font.BOLD);
        f3.setColor(BaseColor.DARK_GRAY);

        //--------1--row
        PdfPCell cell = new PdfPCell(new Phrase("Score Board", f));
        cell.setColspan(2);
        cell.setRowspan(2);
        cell.setPadding(5);
        cell.setBorderColor(BaseColor.LIGHT_GRAY);

        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);

        //-----------2th line--------------

        PdfPCell cell2 = new PdfPCell(new Phrase("Result", f3));
        cell2.setPadding(5);
        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell2);

        // Shown as score over total, for example 7/10.
        PdfPCell cell4 = new PdfPCell(new Phrase("" + score + "/" + total));
        cell4.setPadding(5);
        cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell4.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell4);

        //3th line-------------
        PdfPCell cell6 = new PdfPCell(new Phrase("Correct Answers", f3));
        cell6.setPadding(5);
        cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell6.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell6);

        PdfPCell cell8 = new PdfPCell(new Phrase("" + correctAns));
        cell8.setPadding(5);
        cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell8.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell8);

        //--4th line------------
        PdfPCell cell10 = new PdfPCell(new Phrase("Wrong Answers", f3));
        cell10.setPadding(5);
        cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell10.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell10);

        PdfPCell cell12 = new PdfPCell(new Phrase("" + wrongAns));
        cell12.setPadding(5);
        cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell12.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell12);

        //--5th line------------
        PdfPCell cell14 = new PdfPCell(new Phrase("Not Attempted", f3));
        cell14.setPadding(5);
        cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell14.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell14);

        PdfPCell cell16 = new PdfPCell(new Phrase("" + notAttempt));
        cell16.setPadding(5);
        cell16.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell16.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell16);

        //6th line------
        PdfPCell cell18 = new PdfPCell(new Phrase("Percentage", f3));
        cell18.setPadding(5);
        cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell18.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell18);

        // A % sign is appended to the percentage string, so "70" prints as 70%.
        PdfPCell cell20 = new PdfPCell(new Phrase("" + percentage + "%"));
        cell20.setPadding(5);
        cell20.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell20.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell20);

        // The time row is added only when a timer option is set. With 0, the table goes straight
        // from Percentage to Exam Date.
        if (appData.getTimerOption() != 0) {
            //7th line------
            PdfPCell cell22 = new PdfPCell(new Phrase("Time Spent", f3));
            cell22.setPadding(5);
            cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell22.setBorderColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell22);

            PdfPCell cell24 = new PdfPCell(new Phrase("" + timeSpent));
            cell24.setPadding(5);
            cell24.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell24.setBorderColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell24);

        }

        //8th line------
        PdfPCell cell22 = new PdfPCell(new Phrase("Exam Date", f3));
        cell22.setPadding(5);
        cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell22.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell22);

        PdfPCell cell24 = new PdfPCell(new Phrase("" + ExamDate));
        cell24.setPadding(5);
        cell24.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell24.setBorderColor(BaseColor.LIGHT_GRAY);
        table.addCell(cell24);

        return table;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.review_menu, menu);
        return true;
    }

    /**
     * The export item starts the permission check that leads to the save dialog; the folder item
     * opens ShowReviewList.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            case R.id.action_export_review:
                requestForPermission();
                retVal = true;
                break;
            case R.id.action_open_folder_list:
                startActivity(new Intent(this, ShowReviewList.class));
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    /**
     * Before Android M, storage permission is granted at install, so the dialog opens directly.
     * From M on, a granted permission opens the dialog, a case where Android asks for a rationale
     * shows the settings snackbar, and any other case makes a request whose answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDeniedDialog();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_PERMISSION);
                }
            } else {
                showFilenameDialog();
            }
        } else {
            showFilenameDialog();
        }
    }


    /**
     * Maps option numbers 1 to 5 to the letters A to E. 0 and any other value, such as 6 or -1,
     * give NA.
     */
    public String getOptionAnsString(int ans) {
        String s = "NA";
        switch (ans) {
            case 0:
                s = "NA";
                break;
            case 1:
                s = "A";
                break;
            case 2:
                s = "B";
                break;
            case 3:
                s = "C";
                break;
            case 4:
                s = "D";
                break;
            case 5:
                s = "E";
                break;


        }
        return s;
    }
}
