/*
 * Builds a sorted snapshot of app names, service names and a name-to-service map, records their
 * sizes, and reports those sizes as JSON. The constructor does all the work: it sorts both lists
 * in place, copies the map into a key-ordered TreeMap, takes the three sizes, and then drops from
 * the service list every name that is also a map key.
 */
package com.bytedance.bdp.bdpbase.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BdpSnapshot {

    private List<String> bdpAppList;
    private List<String> bdpServiceList;
    private Map<String, ServiceImpl> bdpServiceMap;
    /**
     * Marked transient, so standard Java serialization skips this flag while the lists, map and
     * counts are kept.
     */
    private transient boolean mergeFinish;
    private Overview overview;

    public BdpSnapshot(List<String> bdpAppList, List<String> bdpServiceList, Map<String, ServiceImpl> bdpServiceMap, boolean mergeFinish) {
        this.bdpAppList = bdpAppList == null ? new ArrayList<String>() : bdpAppList;
        // A non-null list passed in is sorted in place, so the caller's own list is reordered, and
        // the service list is also shortened below.
        Collections.sort(this.bdpAppList);
        this.bdpServiceList = bdpServiceList == null ? new ArrayList<String>() : bdpServiceList;
        Collections.sort(this.bdpServiceList);
        // Orders keys by natural String order; a null key in the incoming map makes the comparison
        // throw during putAll.
        TreeMap<String, ServiceImpl> tempMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        if (bdpServiceMap != null) {
            tempMap.putAll(bdpServiceMap);
        }
        this.bdpServiceMap = tempMap;
        this.mergeFinish = mergeFinish;

        this.overview = new Overview();
        // Sizes are taken before the removal below, so a list [a, b] with map key b reports
        // service 2 although the list ends as [a].
        overview.bdpAppSize = this.bdpAppList.size();
        overview.bdpServiceSize = this.bdpServiceList.size();
        overview.bdpServiceMapSize = this.bdpServiceMap.size();

        // 当某个service既存在于bdpServiceList又存在于bdpServiceMap时
        // 把bdpServiceList中与bdpServiceMap中键值相同的去掉
        this.bdpServiceList.removeAll(this.bdpServiceMap.keySet());
    }

    public boolean isMergeFinish() {
        return mergeFinish;
    }


    public JSONObject getOverview() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bdpApp", overview.bdpAppSize);
            jsonObject.put("service", overview.bdpServiceSize);
            jsonObject.put("serviceMap", overview.bdpServiceMapSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private static class Overview {
        private int bdpAppSize;
        private int bdpServiceSize;
        private int bdpServiceMapSize;
    }

    public static class ServiceImpl {
        private String name;
        private int priority;

        public ServiceImpl(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }
    }

}
