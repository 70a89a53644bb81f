/*
 * Shows hot search words as tappable tags and starts a product search from a tag, the search icon
 * or the keyboard's Done key. Hot words are requested through ProductRequest.Hotword, and the
 * reply fills the tag cloud through getTags. Every search opens ProductListActivity with the
 * keyword and a type of 2. The clear icon is shown only while the field has text.
 */
package com.belsaren.ui.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prinoro.ActionBarSet;
import com.belsaren.bean.Tag;
import com.belsaren.bean.TagList;
import com.belsaren.http.ProductRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.GSBActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

@ActionBarSet(homeAsUpEnabled = true, title = "")
public class SearchActivity extends GSBActivity implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, TagCloudView.OnTagClickListener {
    private EditText et_search;
    private TagCloudView tagCloudView;
    /**
     * Kept in the same order as the tags shown, so the click position in onTagClick indexes
     * straight into it.
     */
    private List<String> tags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        aq.id(R.id.iv_clean).clicked(this);
        aq.id(R.id.iv_search).clicked(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(this);
        et_search.setOnEditorActionListener(this);
        tagCloudView = (TagCloudView) findViewById(R.id.tag_cloud_view);
        tagCloudView.setOnTagClickListener(this);
        ProductRequest.Hotword(this);
        aq.id(R.id.tv_netError).clicked(this);
    }

    /**
     * Replaces the whole list on each reply, so a retry doesn't duplicate tags.
     */
    @Subscribe
    public void getTags(TagList tagList) {
        tags.clear();
        for (Tag t : tagList.getData()) {
            tags.add(t.getName());
        }
        tagCloudView.setTags(tags);
    }

    @Override
    public void onTagClick(int position) {
        String keyword = tags.get(position);
        Intent intent = new Intent(this, ProductListActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", 2);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clean:
            aq.id(R.id.et_search).text("");
                break;
            case R.id.iv_search:
                Intent intent = new Intent(this, ProductListActivity.class);
                // The field text is sent as typed, even when empty.
                String keyword = aq.id(R.id.et_search).getText().toString();
                intent.putExtra("keyword", keyword);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            // Tapping the network error view repeats the hot-word request.
            case R.id.tv_netError:
                ProductRequest.Hotword(this);
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action starts a search; returning false also lets the default editor
        // handling run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Intent intent = new Intent(this, ProductListActivity.class);
            String keyword = aq.id(R.id.et_search).getText().toString();
            intent.putExtra("keyword", keyword);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Checked after every edit, so the clear icon follows the field, including when iv_clean
     * empties it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            aq.id(R.id.iv_clean).gone();
        } else {
            aq.id(R.id.iv_clean).visible();
        }
    }

}
