/*
 * Lets an editor compose an article and write it into the main node under a chosen category.
 * Categories stream live from the category list node into the category spinner. Picking one fills
 * the category id field and starts a live query for that category's last article, whose key plus
 * one becomes the suggested story id. The same callback fills the URL, site and title when the
 * launching intent carries shared text. A site spinner, built from an asset JSON file, sets the
 * content tag. Upload validates the fields, writes the article and finishes on success. The chosen
 * category title is saved on pause and reselected when the list arrives.
 */
package com.cymenex.app.kamvasna.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.model.Article;
import com.cymenex.app.kamvasna.model.Category;
import com.cymenex.app.kamvasna.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UpdateContentActivity extends AppCompatActivity {

    private Spinner mSpinnerCategory;
    private Spinner mSpinnerSite;
    private ProgressBar mProgressBarStoryId, mProgressBarMain;

    private EditText mEditTextStoryId,
            mEditTextTitle,
            mEditTextContentUrl,
            mEditTextImageUrl,
            mEditTextCategoryId,
            mEditTextLastStory, mEditTextContentTag;

    private Map<String, String> categoryTitleMap = new HashMap<>();
    /**
     * mStringTitleList and mCategoryList are filled together, so spinner position i maps to
     * mCategoryList.get(i).
     */
    private List<String> mStringTitleList = new ArrayList<>();
    private List<Category> mCategoryList = new ArrayList<>();
    /**
     * mStringSiteList and mStringSiteTag run in parallel. Index 0 is the Select Site prompt and
     * the last index is Others, both with an empty tag.
     */
    private List<String> mStringSiteList = new ArrayList<>();
    private List<String> mStringSiteTag = new ArrayList<>();
    /**
     * Kept so that onDestroy and the next category pick can detach these live listeners.
     */
    private ValueEventListener mCategoriesListener, mLastValueListener;
    /**
     * The query for the currently selected category; null until the first pick.
     */
    private Query mLastValueQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_content);

        mProgressBarMain = (ProgressBar) findViewById(R.id.progressbar_main);

        mProgressBarStoryId = (ProgressBar) findViewById(R.id.progress_bar_story_id);

        mEditTextStoryId = (EditText) findViewById(R.id.edit_text_story_id);
        mEditTextTitle = (EditText) findViewById(R.id.edit_text_title);
        mEditTextContentUrl = (EditText) findViewById(R.id.edit_text_content_url);
        mEditTextContentTag = (EditText) findViewById(R.id.edit_text_content_tag);
        mEditTextImageUrl = (EditText) findViewById(R.id.edit_text_image_url);
        mEditTextCategoryId = (EditText) findViewById(R.id.edit_text_category_id);
        mEditTextLastStory = (EditText) findViewById(R.id.edit_text_last_story);


        String jsonString = new DataUtils(this).getJsonStringFromAsset("sitetagmap.json");
        Gson gson = new Gson();
        // Gson reads the asset into a map from site name to content tag.
        HashMap<String, String> siteTagMap = gson.fromJson(jsonString, HashMap.class);

        // The prompt gets an empty tag so that choosing it clears the tag field.
        mStringSiteList.add("Select Site");
        mStringSiteTag.add("");

        for (Map.Entry<String, String> entry : siteTagMap.entrySet()) {
            mStringSiteList.add(entry.getKey());
            mStringSiteTag.add(entry.getValue());
        }
        mStringSiteList.add("Others");
        mStringSiteTag.add("");

        mSpinnerSite = (Spinner) findViewById(R.id.spinner_site);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mStringSiteList);
        mSpinnerSite.setAdapter(adapter);
        mSpinnerSite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Select Site and Others give an empty tag, which isValid then rejects, so the
                // editor must type one.
                mEditTextContentTag.setText(mStringSiteTag.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSpinnerCategory = (Spinner) findViewById(R.id.spinner_category);
        mSpinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the Category at the picked index. For example, index 2 holding id 7 queries
                // main/7 and shows 7 in the field.
                getLastStoryIdForCategoryId("" + mCategoryList.get(position).getId());
                mEditTextCategoryId.setText(String.format(Locale.getDefault(), "%d", mCategoryList.get(position).getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference(Constants.FIREBASE_NODE_CATEGORY_LIST);
        // A live listener: every later change to the category list rebuilds both lists and the
        // spinner through updateViews.
        mCategoriesListener = dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each change brings the whole node again, so the lists are filled afresh.
                mStringTitleList.clear();
                mCategoryList.clear();
                for (DataSnapshot snapShot : dataSnapshot.getChildren()) {
                    Category category = new Category();
                    // Each key must parse as a long, or NumberFormatException is thrown; the
                    // child's value becomes the category name.
                    category.setId(Long.parseLong(snapShot.getKey()));
                    category.setCategoryName(snapShot.getValue().toString());
                    mStringTitleList.add(category.getCategoryName());
                    mCategoryList.add(category);
                }
                updateViews();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(UpdateContentActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        Button uploadButton = (Button) findViewById(R.id.button_upload);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid toasts the first empty field and blocks the write.
                if (isValid()) {
                    Article article = new Article();
                    article.setId(mEditTextStoryId.getText().toString());
                    article.setContentTag(mEditTextContentTag.getText().toString());
                    article.setContentUrl(mEditTextContentUrl.getText().toString());
                    article.setImageUrl(mEditTextImageUrl.getText().toString());
                    // The timestamp is the device clock at upload time.
                    article.setTimeStamp(System.currentTimeMillis());
                    article.setTitle(mEditTextTitle.getText().toString());

                    FirebaseDatabase database = FirebaseDatabase.getInstance();
                    DatabaseReference databaseReference = database.getReference();

                    // The path is main node, then the category id field text, then the story id;
                    // setValue replaces whatever is already stored there. The activity closes only
                    // after the write succeeds, and a failure shows the error and keeps the form.
                    databaseReference.child(Constants.FIREBASE_NODE_MAIN_V1).child(mEditTextCategoryId.getText().toString()).child(article.getId()).setValue(article).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(UpdateContentActivity.this, "Successfully Updated", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(UpdateContentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        Button openAppButton = (Button) findViewById(R.id.button_open_app);
        openAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UpdateContentActivity.this, MainActivity.class));
            }
        });
    }

    /**
     * Checks story id, content tag, title and content URL in that order and reports only the first
     * empty one. Image URL and category id are not checked.
     */
    private boolean isValid() {
        boolean isValid = true;
        if (TextUtils.isEmpty(mEditTextStoryId.getText().toString())) {
            isValid = false;
            Toast.makeText(this, "StoryId required", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditTextContentTag.getText().toString())) {
            isValid = false;
            Toast.makeText(this, "Content tag required", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditTextTitle.getText().toString())) {
            isValid = false;
            Toast.makeText(this, "Title required", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditTextContentUrl.getText().toString())) {
            isValid = false;
            Toast.makeText(this, "Content URl", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    /**
     * Disables the story id field and shows its progress bar until the category's last article
     * arrives, then re-enables it with the next id suggested.
     */
    private void getLastStoryIdForCategoryId(String categoryId) {

        mEditTextStoryId.setEnabled(false);
        mProgressBarStoryId.setVisibility(View.VISIBLE);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = database.getReference().child(Constants.FIREBASE_NODE_MAIN_V1).child(categoryId);
        // The lookup of the category selected before stops, so only this category sets the id.
        if (mLastValueQuery != null) {
            // The listener is removed before the query is replaced, because the old query is lost
            // once mLastValueQuery is reassigned.
            mLastValueQuery.removeEventListener(mLastValueListener);
        }
        // Returns at most the last child in key order. Being live, it updates the suggestion again
        // when a newer article is added.
        mLastValueQuery = databaseReference.orderByKey().limitToLast(1);
        mLastValueListener = mLastValueQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    mEditTextLastStory.setText(snapshot.getValue(Article.class).getTitle());
                    // The key must parse as a long; for example, key 41 gives 42. An empty
                    // category leaves both fields unchanged.
                    mEditTextStoryId.setText(String.format(Locale.getDefault(), "%d", Long.parseLong(snapshot.getKey()) + 1));
                    break;
                }
                mEditTextStoryId.setEnabled(true);
                // The shared link is applied on every data change, not only the first.
                String url = getIntent().getStringExtra(Intent.EXTRA_TEXT);

                if (!TextUtils.isEmpty(url)) {
                    int dot = url.indexOf('.');
                    int dotCom = url.indexOf(".com");
                    // the site name sits between the first dot and ".com"
                    if (dotCom > dot) {
                        String mainSite = url.substring(dot + 1, dotCom);
                        Toast.makeText(UpdateContentActivity.this, mainSite, Toast.LENGTH_SHORT).show();

                        // Skips index 0 (Select Site) and the last index (Others); a
                        // case-insensitive match on a site name fills the URL and title.
                        for (int i = 1; i < mStringSiteList.size() - 1; i++) {
                            if (mStringSiteList.get(i).equalsIgnoreCase(mainSite)) {
                                mSpinnerSite.setSelection(i);
                                mEditTextContentUrl.setText(url);
                                // The subject is lower-cased and "<site>.com" is removed, e.g.
                                // "Story | example.com" becomes "story | "; no subject gives "".
                                String title = getIntent().getExtras().getString(Intent.EXTRA_SUBJECT, "").toLowerCase();
                                title = title.replace(mainSite + ".com", "");
                                mEditTextTitle.setText(title);
                                break;
                            }
                        }
                    }
                    mProgressBarStoryId.setVisibility(View.GONE);
                } else {
                    mProgressBarStoryId.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                mEditTextStoryId.setEnabled(true);
                mProgressBarStoryId.setVisibility(View.GONE);
                Toast.makeText(UpdateContentActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void updateViews() {
        // The adapter is rebuilt on each list change. The loop starts at 1, so a saved title at
        // index 0 is not reselected here, and if titles repeat the last match wins.
        mSpinnerCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mStringTitleList));
        SharedPreferences pref = getSharedPreferences("update_preferences", MODE_PRIVATE);
        String lastCategory = pref.getString(Constants.PREFERENCE_KEY_LAST_CATEGORY, "");
        if (!TextUtils.isEmpty(lastCategory)) {
            for (int i = 1; i < mStringTitleList.size(); i++) {
                if (mStringTitleList.get(i).equals(lastCategory)) {
                    mSpinnerCategory.setSelection(i);
                }
            }
        }
        mProgressBarMain.setVisibility(View.GONE);
        findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the title, not the id, because updateViews reselects by title; nothing is saved
        // while the list is still empty.
        if (mSpinnerCategory.getSelectedItem() != null) {
            SharedPreferences pref = getSharedPreferences("update_preferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(Constants.PREFERENCE_KEY_LAST_CATEGORY, mSpinnerCategory.getSelectedItem().toString());
            editor.apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both live listeners so they stop updating this activity's views after it is
        // gone.
        FirebaseDatabase.getInstance().getReference(Constants.FIREBASE_NODE_CATEGORY_LIST).removeEventListener(mCategoriesListener);
        if (mLastValueQuery != null) {
            mLastValueQuery.removeEventListener(mLastValueListener);
        }
    }
}
