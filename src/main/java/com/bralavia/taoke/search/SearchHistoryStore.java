/*
 * Persists up to 20 search keywords in a private SharedPreferences file as a count under KEY_SIZE
 * plus one string per index under KEY_PREFIX, index 0 being the most recent. saveKeyword rewrites
 * the whole list each time, getKeywords reads it back in order, and clearKeywords removes the
 * entries and zeroes the count.
 */
package com.bralavia.taoke.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {

    private static final String PREF_NAME = "sp_search_key_words_goods";
    private static final String KEY_PREFIX = "interest_goods_";
    private static final String KEY_SIZE = "interest_size";
    private static final int MAX_HISTORY_SIZE = 20;

    /**
     * keyword must be non-null, since equals is called on it. Example: stored [a, b, c] and saving
     * b gives [b, a, c]; with 20 stored and a new word, the list grows to 21 and the oldest entry
     * is not written back.
     */
    public static void saveKeyword(final Context context, final String keyword) {
        final SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        int i;

        // 1. 先读出原有的历史
        ArrayList<String> origin = new ArrayList<String>();
        int size = sp.getInt(KEY_SIZE, 0);
        for (i = 0; i < size; i++) {
            String tmp = sp.getString(KEY_PREFIX + i, null);
            // 顺手把原有的全删除了。一会统一插入回去
            editor.remove(KEY_PREFIX + i);
            // Empty entries and any earlier copy of the new keyword are dropped here, so a word is
            // never stored twice.
            if (!TextUtils.isEmpty(tmp) && !keyword.equals(tmp)) {
                origin.add(tmp);
            }
        }

        // 2. 在加入新历史的
        origin.add(0, keyword);

        // 3. 写回去
        size = origin.size();
        size = size > MAX_HISTORY_SIZE ? MAX_HISTORY_SIZE : size;
        // The count is capped at MAX_HISTORY_SIZE; the commit below writes synchronously, so a
        // later getKeywords sees the new list.
        editor.putInt(KEY_SIZE, size);
        for (i = 0; i < size; i++) {
            editor.putString(KEY_PREFIX + i, origin.get(i));
        }

        // 4. commit
        editor.commit();
    }

    public static List<String> getKeywords(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        List<String> strList = new ArrayList<String>();
        int size = sp.getInt(KEY_SIZE, 0);
        for (int i = 0; i < size; i++) {
            String keyword = sp.getString(KEY_PREFIX + i, null);
            // Stops at index 20 even if the stored count is larger.
            if (i == MAX_HISTORY_SIZE) {
                break;
            }
            if (!TextUtils.isEmpty(keyword)) {
                strList.add(keyword);
            }
        }
        return strList;
    }


    public static void clearKeywords(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sp.edit();
        int size = sp.getInt(KEY_SIZE, 0);
        for (int i = 0; i < size; i++) {
            edit.remove(KEY_PREFIX + i);
        }
        edit.putInt(KEY_SIZE, 0);
        edit.apply();
    }

}
