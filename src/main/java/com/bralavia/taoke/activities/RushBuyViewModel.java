/*
 * Works out which of five fixed daily rush-buy sessions is current and publishes the session list
 * with its states. `onFinish` first sets the page title from the params bundle. It then tests the
 * clock against the session boundaries through `GoodsUtils`. The chosen start time goes through
 * `updateSlotStates`, which builds a fresh five-entry list and posts it to `slotsLiveData`.
 * `loadData` does nothing, so the list is only produced when `onFinish` runs.
 */
package com.bralavia.taoke.activities;

import androidx.lifecycle.MutableLiveData;

import com.miretor.stl.util.StringUtils;
import com.bralavia.taoke.activities.model.RushBuyTimeSlot;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.taoke.base.GoodsUtils;

import java.util.ArrayList;
import java.util.List;

public class RushBuyViewModel extends BaseTaokeViewModel {
    MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    MutableLiveData<List<RushBuyTimeSlot>> slotsLiveData = new MutableLiveData<>();

    @Override
    public void onFinish() {
        // A missing "pageTitle" key posts null as the title.
        titleLiveData.setValue(getParamsBundle().getString("pageTitle"));
        String currentTime = "00:00";

        // Sessions start at 00:00, 10:00, 12:00, 15:00 and 20:00
        if (GoodsUtils.isNowAt(currentTime)) {
            // When `GoodsUtils` reports the clock at exactly the first session start, that session
            // is marked running without the range checks below.
            updateSlotStates(currentTime);
        } else if (GoodsUtils.isNowBetween("00:00", "10:00")) {
            // Each range branch hands both of its boundaries to `chooseSlot`. For example, at
            // 13:30 the 12:00–15:00 branch matches, `chooseSlot` picks "12:00", and sessions 0 and
            // 1 show as started, 2 as running, and 3 and 4 as upcoming.
            chooseSlot("00:00", "10:00");
        } else if (GoodsUtils.isNowBetween("10:00", "12:00")) {
            chooseSlot("10:00", "12:00");
        } else if (GoodsUtils.isNowBetween("12:00", "15:00")) {
            chooseSlot("12:00", "15:00");
        } else if (GoodsUtils.isNowBetween("15:00", "20:00")) {
            chooseSlot("15:00", "20:00");
        } else {
            // Any time not inside the four ranges above falls here, and the 20:00 session is shown
            // as running.
            updateSlotStates("20:00");
        }

    }

    /**
     * Prefers the range start, switching to the range end only when the clock is reported at
     * exactly that end time. With "15:00" as s2 at 15:00, the 15:00 session is marked running.
     */
    private void chooseSlot(String s, String s2) {
        if (GoodsUtils.isNowAt(s)) {
            updateSlotStates(s);
        } else if (GoodsUtils.isNowAt(s2)) {
            updateSlotStates(s2);
        } else {
            updateSlotStates(s);
        }
    }

    private List<RushBuyTimeSlot> createSlots() {
        List<RushBuyTimeSlot> timeSlots = new ArrayList<>();
        // Every slot starts in the upcoming label and inactive. Each slot has a fixed long value,
        // 6 to 10 in list order, which `updateSlotStates` repeats unchanged when it replaces
        // entries.
        timeSlots.add(new RushBuyTimeSlot("00:00", "即将开抢", 6L, false));
        timeSlots.add(new RushBuyTimeSlot("10:00", "即将开抢", 7L, false));
        timeSlots.add(new RushBuyTimeSlot("12:00", "即将开抢", 8L, false));
        timeSlots.add(new RushBuyTimeSlot("15:00", "即将开抢", 9L, false));
        timeSlots.add(new RushBuyTimeSlot("20:00", "即将开抢", 10L, false));
        return timeSlots;
    }

    // Marks the given session as running and all earlier ones as started
    private void updateSlotStates(String currentSlotTime) {
        // A new list is built on every call, so states from an earlier call never carry over. A
        // time matching none of the five branches posts all slots as upcoming.
        List<RushBuyTimeSlot> timeSlots = createSlots();
        if (StringUtils.isEquals(currentSlotTime, "00:00")) {
            timeSlots.set(0, new RushBuyTimeSlot("00:00", "正在快抢中", 6L, true));
        } else if (StringUtils.isEquals(currentSlotTime, "10:00")) {
            timeSlots.set(0, new RushBuyTimeSlot("00:00", "已开始", 6L, false));
            timeSlots.set(1, new RushBuyTimeSlot("10:00", "正在快抢中", 7L, true));
        } else if (StringUtils.isEquals(currentSlotTime, "12:00")) {
            timeSlots.set(0, new RushBuyTimeSlot("00:00", "已开始", 6L, false));
            timeSlots.set(1, new RushBuyTimeSlot("10:00", "已开始", 7L, false));
            timeSlots.set(2, new RushBuyTimeSlot("12:00", "正在快抢中", 8L, true));
        } else if (StringUtils.isEquals(currentSlotTime, "15:00")) {
            timeSlots.set(0, new RushBuyTimeSlot("00:00", "已开始", 6L, false));
            timeSlots.set(1, new RushBuyTimeSlot("10:00", "已开始", 7L, false));
            timeSlots.set(2, new RushBuyTimeSlot("12:00", "已开始", 8L, false));
            timeSlots.set(3, new RushBuyTimeSlot("15:00", "正在快抢中", 9L, true));
        } else if (StringUtils.isEquals(currentSlotTime, "20:00")) {
            timeSlots.set(0, new RushBuyTimeSlot("00:00", "已开始", 6L, false));
            timeSlots.set(1, new RushBuyTimeSlot("10:00", "已开始", 7L, false));
            timeSlots.set(2, new RushBuyTimeSlot("12:00", "已开始", 8L, false));
            timeSlots.set(3, new RushBuyTimeSlot("15:00", "已开始", 9L, false));
            timeSlots.set(4, new RushBuyTimeSlot("20:00", "正在快抢中", 10L, true));
        }

        // `setValue` must run on the main thread, as `LiveData` requires.
        slotsLiveData.setValue(timeSlots);

    }

    @Override
    public void loadData() {
    }
}
