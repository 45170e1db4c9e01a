/*
 * Reads the public Documents/OMR folder once, in onCreate, and shows each PDF in it as a row
 * through ShowReviewListAdapter. Each FileList holds a name and the file's last-modified time,
 * formatted as day/month/year with 24-hour time. The list is owned here and shared with the
 * adapter, so updateAdapter can remove an entry by position and rebind every row. Files added
 * later appear only when the screen is created again.
 */
package com.brivono.omr;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the review PDFs that ReviewActivity saved in the public Documents/OMR folder.
 */
public class ShowReviewList extends AppCompatActivity {
    ArrayList<FileList> fileLists = new ArrayList<>();
    RecyclerView rvFileList;
    ShowReviewListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_list_layout);

        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + "OMR");
        // listFiles gives null when the folder is missing or unreadable, which leaves the list
        // empty rather than failing.
        File[] files = folder.listFiles();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive, and rows keep the order listFiles returns,
                // which is not sorted.
                if (file.getName().endsWith(".pdf")) {
                    fileLists.add(new FileList(file.getName(), dateFormat.format(new Date(file.lastModified()))));
                }
            }
        }

        rvFileList = findViewById(R.id.rvFileList);
        adapter = new ShowReviewListAdapter(fileLists, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvFileList.setLayoutManager(mLayoutManager);
        rvFileList.setItemAnimator(new DefaultItemAnimator());
        rvFileList.setAdapter(adapter);
    }

    /**
     * Drops the deleted file's row. The whole list is rebound, because each row's listeners hold
     * the position they were bound with.
     */
    public void updateAdapter(int position) {
        // position must index the current list, or remove throws.
        fileLists.remove(position);
        adapter.notifyDataSetChanged();
    }

    public static class FileList {
        public String filename;
        private String dateCreated;

        public FileList(String filename, String dateCreated) {
            this.filename = filename;
            this.dateCreated = dateCreated;
        }

        public String getDateCreated() {
            return dateCreated;
        }
    }
}
