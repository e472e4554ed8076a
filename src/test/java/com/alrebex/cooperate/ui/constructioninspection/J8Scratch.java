package com.alrebex.cooperate.ui.constructioninspection;

import com.alrebex.cooperate.host.Host;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J8Scratch {
    @Test
    public void run() throws Exception {
        Host host = Host.start(null).launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            host.step(line);
        }
        System.out.println("J8DBG btnAdd vis=" + host.view("btnAdd").getVisibility() + " shown=" + host.view("btnAdd").isShown());
        ExpandableListView lv = (ExpandableListView) host.view("elvItems");
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            Object o = a.getGroup(g);
            System.out.println("J8DBG group " + g + " " + com.alibaba.fastjson.JSON.toJSONString(o).replaceAll("\\s+", " ").substring(0, Math.min(400, com.alibaba.fastjson.JSON.toJSONString(o).length())) + " children=" + a.getChildrenCount(g));
        }
        System.out.println("J8DBG items " + host.server.store.table("ciItems"));
        host.stop();
    }
}
