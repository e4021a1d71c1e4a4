/*
 * Shows a dialog listing the strings passed in the "tags" argument; picking one starts
 * SearchActivity in "genre" mode with a slug query and the tag's own text for display.
 */
package com.ixlalio.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ixlalio.android.SearchActivity;

/**
 * Lists the genres passed in the "tags" argument; a pick opens SearchActivity in genre mode.
 */
public class FilterFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The "tags" array must be set with setArguments before the dialog is shown.
        final String[] tags = getArguments().getStringArray("tags");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Filter").setItems(tags, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(getActivity(), SearchActivity.class);
                i.putExtra("mode", "genre");
                // The slug is lower-cased with spaces turned into hyphens, so "Slice of Life"
                // becomes "slice-of-life"; "display" keeps the original text.
                i.putExtra("query", tags[which].toLowerCase().replace(' ', '-'));
                i.putExtra("display", tags[which]);
                startActivity(i);
            }
        });
        return builder.create();
    }
}
