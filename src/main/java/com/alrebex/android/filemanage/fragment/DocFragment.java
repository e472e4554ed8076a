/*
 * Lists the files on device storage, grouped by kind, for the file selector. loadData() reads the
 * photo mode and the storage root on the calling thread. A worker thread then walks the folders
 * with scan(), sorts and groups the hits in buildSections() and hands the sections to
 * DeviceUtils.post. The posted step fills the list only while the fragment is still added and its
 * list view is still set; onDestroyView clears that view, so a late result is dropped.
 */
package com.alrebex.android.filemanage.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrebex.android.filemanage.R;
import com.alrebex.android.filemanage.activity.FileSelectorActivity;
import com.alrebex.android.filemanage.adapter.FileListAdapter;
import com.alrebex.android.filemanage.base.FSBaseFragment;
import com.alrebex.android.filemanage.bean.FileInfo;
import com.alrebex.android.filemanage.bean.FileSection;
import com.alrebex.android.filemanage.util.DeviceUtils;
import com.alrebex.android.filemanage.util.FileTypeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The files of the device storage by kind (documents, archives, pictures), one collapsible section
 * each; in photo mode only the pictures. The storage is scanned off the main thread.
 */
public class DocFragment extends FSBaseFragment {
    /**
     * TITLES and KINDS pair up by index. Pictures must stay last, because photo mode starts from
     * the last index.
     */
    private static final String[] TITLES = {"Word", "Excel", "PPT", "PDF", "文本", "压缩包", "图片"};
    private static final String[][] KINDS = {FileTypeUtils.WORD, FileTypeUtils.EXCEL, FileTypeUtils.PPT,
            FileTypeUtils.PDF, FileTypeUtils.TEXT, FileTypeUtils.ARCHIVE, FileTypeUtils.IMAGE};
    /**
     * How many folder levels scan() may still descend below the storage root.
     */
    private static final int MAX_DEPTH = 8;

    private RecyclerView listView;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doc;
    }

    @Override
    public void loadData() {
        listView = (RecyclerView) rootView.findViewById(R.id.fs_doc_list);
        emptyView = rootView.findViewById(R.id.fs_doc_empty);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final boolean photo = getActivity() instanceof FileSelectorActivity
                && ((FileSelectorActivity) getActivity()).isPhotoMode();
        // Read here, before the thread starts, because it needs the activity.
        final File root = DeviceUtils.getStorageDir(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MultiItemEntity> sections = buildSections(root, photo);
                DeviceUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The scan can outlast the view: listView is null after onDestroyView, and
                        // isAdded is false once the fragment is removed.
                        if (isAdded() && listView != null) {
                            emptyView.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
                            listView.setAdapter(new FileListAdapter(sections, photo));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }

    private static List<MultiItemEntity> buildSections(File root, boolean photo) {
        List<File> files = new ArrayList<>();
        scan(root, files, MAX_DEPTH);
        // Comparing f2 before f1 sorts newest first, and each section keeps that order.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
            }
        });
        List<MultiItemEntity> sections = new ArrayList<>();
        // Photo mode starts at the last index, the pictures, so it builds at most one section;
        // otherwise all seven kinds are tried. Kinds with no files get no section, so an empty
        // result shows the empty view.
        for (int i = photo ? KINDS.length - 1 : 0; i < KINDS.length; i++) {
            List<FileInfo> infos = new ArrayList<>();
            for (File file : files) {
                if (FileTypeUtils.isType(file.getName(), KINDS[i])) {
                    infos.add(FileTypeUtils.createFileInfo(file));
                }
            }
            if (!infos.isEmpty()) {
                sections.add(new FileSection(TITLES[i], infos));
            }
        }
        return sections;
    }

    /**
     * Collects non-empty files with a known extension under dir. depth falls by one per level, and
     * a folder reached with depth 0 has its files taken but its subfolders skipped. With MAX_DEPTH
     * 8, the root and eight levels below it are searched.
     */
    private static void scan(File dir, List<File> files, int depth) {
        // listFiles gives null for an unreadable folder, and a null root is treated the same way;
        // such a folder adds nothing.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Folders whose names start with a dot are skipped.
                if (depth > 0 && !child.getName().startsWith(".")) {
                    scan(child, files, depth - 1);
                }
            } else if (child.length() > 0) {
                // Stops at the first matching kind, so each file goes in once.
                for (String[] kind : KINDS) {
                    if (FileTypeUtils.isType(child.getName(), kind)) {
                        files.add(child);
                        break;
                    }
                }
            }
        }
    }
}
