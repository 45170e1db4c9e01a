/*
 * Lists review PDF files kept in the public Documents/OMR folder, one row per entry in the list it
 * is given, showing the name and creation date. Tapping a row opens that file in a PDF viewer
 * through an app chooser. A long press asks for confirmation, then deletes the file from disk and
 * calls the hosting ShowReviewList's updateAdapter with the row position. The adapter builds each
 * file path from the row's filename and that folder.
 */
package com.brivono.omr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class ShowReviewListAdapter extends RecyclerView.Adapter<ShowReviewListAdapter.FileViewHolder> {

    /**
     * Holds the list passed to the constructor as is, so changes made by its owner show up here on
     * the next bind.
     */
    private ArrayList<ShowReviewList.FileList> fileData;
    /**
     * Launches the viewer and hosts the dialogs; onLongClickDelete casts it to ShowReviewList, so
     * it must be one.
     */
    Activity act;

    public ShowReviewListAdapter(ArrayList<ShowReviewList.FileList> fileData, Activity act) {
        this.fileData = fileData;
        this.act = act;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_list_layout_item, parent, false);

        return new FileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ShowReviewListAdapter.FileViewHolder holder, final int position) {
        holder.filename.setText(fileData.get(position).filename);
        holder.fileMdate.setText(fileData.get(position).getDateCreated());
        holder.openFilelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Path is <public Documents>/OMR/<filename>; onLongClickDelete builds the same
                // path.
                File file = new File(Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DOCUMENTS + File.separator + "OMR"),
                        fileData.get(position).filename);
                Intent target = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    target.setDataAndType(FileProvider.getUriForFile(act, "com.brivono.omr.provider", file), "application/pdf");
                } else {
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                }
                // Lets the chosen viewer read the content URI; without it the viewer cannot open
                // the file.
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent intent = Intent.createChooser(target, "Open File");
                // When no installed app handles PDFs, startActivity throws, and the user gets a
                // toast instead of a crash.
                try {
                    act.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(act,"Please install PDF reader",Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.openFilelayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onLongClickDelete(position);
                // Returning true consumes the long press, so the normal click does not also open
                // the file.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileData.size();
    }

    /**
     * Caches the row's three views once so binding does not search the layout again.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView filename, fileMdate;
        public LinearLayout openFilelayout;

        public FileViewHolder(View view) {
            super(view);
            filename = view.findViewById(R.id.filename);
            fileMdate = view.findViewById(R.id.fileMdate);
            openFilelayout = view.findViewById(R.id.openFilelayout);
        }
    }

    /**
     * Only "Yes" deletes the file and then asks the activity to update the list at this position;
     * "No" just closes the dialog.
     */
    public void onLongClickDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                File file = new File(Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DOCUMENTS + File.separator + "OMR"),
                        fileData.get(position).filename);
                file.delete();
                ((ShowReviewList)act).updateAdapter(position);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Html.fromHtml wraps the title and message in a black font tag so they show in black.
        builder.setTitle(Html.fromHtml("<font color='#000000'>Alert</font>"));

        builder.setMessage(Html.fromHtml("<font color='#000000'>"+ "Delete Review File?" +"</font>"));

        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
