/*
 * Keeps running counts of ad events in AdPrefs. Request and fill counts are kept per source, and
 * show and click counts both per source and per position-and-source pair. Each count reads the
 * whole list from AdPrefs, finds or appends the matching entry, increments one field and saves the
 * whole list back. The count methods are synchronized on the one shared instance, so the
 * read-and-save cycles of this instance do not interleave.
 */
package com.obnorex.merge.manager;

import android.content.Context;

import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;

import java.util.ArrayList;

/**
 * Counts each ad source's requests, fills, shows and clicks, and each position's shows and
 * clicks per source, in AdPrefs' operate lists. An entry is created on its first count.
 */
public class AdOperateManager {
    private static AdOperateManager sharedInstance;

    /**
     * Creates the shared instance lazily, and the class lock keeps two threads from each creating
     * one.
     */
    public static AdOperateManager getInstance() {
        synchronized (AdOperateManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new AdOperateManager();
            }
            return sharedInstance;
        }
    }

    public void countRequest(String adSid) {
        countSource(adSid, "request");
    }

    public void countFill(String adSid) {
        countSource(adSid, "fill");
    }

    public void countShow(String positionName, String adSid) {
        countSource(adSid, "show");
        countPosition(positionName, adSid, "show");
    }

    public void countClick(String positionName, String adSid) {
        countSource(adSid, "click");
        countPosition(positionName, adSid, "click");
    }

    private synchronized void countSource(String adSid, String event) {
        Context context = AdManager.getInstance().context;
        ArrayList<AdSourceOperate> sources = AdPrefs.getAdSourceOperates(context);
        // AdPrefs gives null for an empty list.
        if (sources == null) {
            sources = new ArrayList<>();
        }
        AdSourceOperate source = null;
        // The loop runs to the end, so with duplicate names the last match is the one counted.
        for (AdSourceOperate item : sources) {
            if (item.sourceName.equals(adSid)) {
                source = item;
            }
        }
        if (source == null) {
            source = new AdSourceOperate();
            source.sourceName = adSid;
            sources.add(source);
        }
        // Any event other than request, fill or show counts as a click.
        if (event.equals("request")) {
            source.requestTimes++;
        } else if (event.equals("fill")) {
            source.fillTimes++;
        } else if (event.equals("show")) {
            source.showTimes++;
        } else {
            source.clickTimes++;
        }
        // Nothing is stored until this save, so the new entry and its increment are written
        // together.
        AdPrefs.saveAdSourceOperates(context, sources);
    }

    private synchronized void countPosition(String positionName, String adSid, String event) {
        Context context = AdManager.getInstance().context;
        ArrayList<AdPositionOperate> positions = AdPrefs.getAdPositionOperates(context);
        if (positions == null) {
            positions = new ArrayList<>();
        }
        AdPositionOperate position = null;
        for (AdPositionOperate item : positions) {
            // An entry is keyed by both position and source, so one position shown from two
            // sources keeps two entries.
            if (item.positionName.equals(positionName) && item.sourceName.equals(adSid)) {
                position = item;
            }
        }
        if (position == null) {
            position = new AdPositionOperate();
            position.positionName = positionName;
            position.sourceName = adSid;
            positions.add(position);
        }
        if (event.equals("show")) {
            position.showTimes++;
        } else {
            position.clickTimes++;
        }
        AdPrefs.saveAdPositionOperates(context, positions);
    }
}
