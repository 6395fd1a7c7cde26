package com.sysaro.android.filebrowser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks a file from the device's storage: folders first, then files, with ".." to go up. A picked
 * file ends the screen with its name (GetFileName) and folder (GetPath).
 */
public class FileExplorerActivity extends ListActivity
{
    private static final String UP = "..";

    private File folder;

    /** The entries shown, in list order. */
    private final ArrayList<File> entries = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File newFolder)
    {
        folder = newFolder;
        setTitle(folder.getAbsolutePath());
        entries.clear();
        final ArrayList<String> names = new ArrayList<String>();
        if (folder.getParentFile() != null)
        {
            entries.add(folder.getParentFile());
            names.add(UP);
        }
        final File[] files = folder.listFiles();
        if (files != null)
        {
            Arrays.sort(files);
            // Folders first, then files; hidden entries are left out.
            for (int pass = 0; pass < 2; pass++)
            {
                for (File file : files)
                {
                    if (!file.isHidden() && file.isDirectory() == (pass == 0))
                    {
                        entries.add(file);
                        names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                    }
                }
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id)
    {
        final File file = entries.get(position);
        if (file.isDirectory())
        {
            show(file);
        }
        else
        {
            final Intent result = new Intent();
            result.putExtra("GetFileName", file.getName());
            result.putExtra("GetPath", folder.getAbsolutePath());
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
