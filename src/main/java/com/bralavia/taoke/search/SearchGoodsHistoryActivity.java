/*
 * Search entry screen: a keyword from the search box's search action or from a chip goes through
 * startSearch, which saves it to SearchHistoryStore and opens SearchGoodsResultActivity with it
 * under "key". Saved history is read from SearchHistoryStore on every onResume, so words added on
 * the result screen appear when the user comes back. Hot keywords arrive through the view model's
 * historyLiveData. Both chip groups shorten their labels with abbreviateKeyword but search with
 * the full word.
 */
package com.bralavia.taoke.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.miretor.btl.page.StatusBarConfig;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.ui.widget.SearchFlowLayout;
import com.miretor.stl.ui.widget.ShapeButton;
import com.miretor.stl.util.KeyboardUtils;
import com.miretor.stl.util.StringUtils;
import com.bralavia.component.page.BasePageActivity;
import com.bralavia.component.util.ToastUtils;
import com.bralavia.taoke.R;

import java.util.List;

public class SearchGoodsHistoryActivity extends BasePageActivity<SearchGoodsHistoryViewModel> {

    private ShapeButton searchButton;
    private EditText searchEdit;
    private TextView clearHistoryButton;
    private SearchFlowLayout hotWordsLayout;
    private SearchFlowLayout historyLayout;
    private View hotWordsArea;
    private View historyArea;
    /**
     * Optional prefill from the "key" argument; when non-empty it is placed in the search box with
     * the cursor at its end.
     */
    private String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_search_history;
    }

    @Override
    public void initData(@NonNull Bundle args) {
        super.initData(args);
        keyword = args.getString("key");
    }

    @Override
    public void bindView(View view) {
        searchEdit = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.btn_search);
        clearHistoryButton = findViewById(R.id.clear_local_hot_words);
        hotWordsLayout = findViewById(R.id.hot_words_float_view);
        historyLayout = findViewById(R.id.history_words_float_view);

        hotWordsArea = findViewById(R.id.hot_words_area);
        historyArea = findViewById(R.id.history_words_area);
    }

    /**
     * Shared by the two buttons and told apart by identity: the search button just closes this
     * screen, while the clear button wipes the stored history and hides its area without waiting
     * for onResume.
     */
    DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == searchButton) {
                finish();
            } else if (v == clearHistoryButton) {
                SearchHistoryStore.clearKeywords(SearchGoodsHistoryActivity.this);
                historyArea.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void initView(View view, Bundle args) {
        setTitle("搜索历史");

        resetPageState();

        KeyboardUtils.showKeyboard(SearchGoodsHistoryActivity.this, searchEdit);

        searchButton.setOnClickListener(clickListener);

        clearHistoryButton.setOnClickListener(clickListener);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; an empty box shows a toast instead of
                // searching, and other actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        ToastUtils.showToast("请输入搜索关键字");
                    } else {
                        startSearch(searchEdit.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        if (StringUtils.isNotEmpty(keyword)) {
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
        }
    }

    /**
     * Hides the keyboard and stores a non-empty keyword at the head of the history (an empty one
     * is passed on unsaved), then starts the result screen with the word under "key".
     */
    private void startSearch(final String keyword) {
        KeyboardUtils.hideKeyboard(this, searchEdit);

        if (StringUtils.isNotEmpty(keyword)) {
            SearchHistoryStore.saveKeyword(SearchGoodsHistoryActivity.this, keyword);
        }

        Intent intent = new Intent(SearchGoodsHistoryActivity.this, SearchGoodsResultActivity.class);
        intent.putExtra("key", keyword);
        startActivity(intent);
    }

    @Override
    public void registerObservers() {
        super.registerObservers();
        // Null or empty lists leave the hot words area and its old chips untouched. Otherwise the
        // area is made visible and its chips are fully rebuilt, so a repeated emission does not
        // duplicate them.
        getViewModel().historyLiveData.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> keywords) {
                if (keywords == null || keywords.isEmpty()) {
                    return;
                }

                hotWordsArea.setVisibility(View.VISIBLE);
                hotWordsLayout.removeAllViews();
                for (int i = 0; i < keywords.size(); i++) {
                    // Inflated with attachToRoot false so the view is configured before addView
                    // attaches it.
                    TextView tv = (TextView) LayoutInflater.from(SearchGoodsHistoryActivity.this).inflate(R.layout.search_label_tv, hotWordsLayout, false);
                    // The full word is captured for the click, so a chip may show the first 15
                    // characters plus "..." yet searches the whole keyword.
                    final String word = keywords.get(i);
                    tv.setText(getViewModel().abbreviateKeyword(word));
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startSearch(word);
                        }
                    });
                    hotWordsLayout.addView(tv);
                }

            }
        });
    }

    /**
     * Rebuilds the history chips from scratch; a null or empty list hides the whole history area,
     * otherwise each keyword becomes a chip in stored order, most recent first.
     */
    private void showHistory(final List<String> keywords) {
        historyLayout.removeAllViews();
        if (keywords == null || keywords.size() == 0) {
            historyArea.setVisibility(View.GONE);
        } else {
            historyArea.setVisibility(View.VISIBLE);
            for (int i = 0; i < keywords.size(); i++) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.search_label_tv, historyLayout, false);
                final String word = keywords.get(i);
                tv.setText(getViewModel().abbreviateKeyword(word));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSearch(word);
                    }
                });
                historyLayout.addView(tv);
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hides the keyboard for the search box once Activity creation completes.
        KeyboardUtils.hideKeyboard(this, searchEdit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads history on every resume, so a keyword saved on the result screen shows here after
        // navigating back.
        showHistory(SearchHistoryStore.getKeywords(SearchGoodsHistoryActivity.this));
    }

    @Override
    protected StatusBarConfig createStatusBarConfig() {
        // Pads the status bar placeholder view with white.
        return getStatusBarConfig()
                .setViewPadding(findViewById(R.id.status_padding_view), R.color.color_white)
                .useDefaults();
    }

    @Override
    public String getModuleName() {
        return "taoke";
    }
}
