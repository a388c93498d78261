/*
 * Lists the courses the current user is studying and opens a course's detail screen when a row is
 * tapped. initLayout binds an initially empty list to a PersonalStudyAdapter. loadDate fetches
 * courses through LoadCourse on every onStart and on pull-to-refresh. On a response with error 200
 * it refills that same list and notifies the adapter. A row tap opens the combo or the
 * single-module course screen, chosen by the item's type.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.PersonalStudyAdapter;
import com.soltenia.android.beautiful.bean.PersonalStudy;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *我的界面中的"我在学"
 */
public class StudyActivity extends BaseActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {

    private ImageView imageViewStudy;
    private AutoListView lvStudyCourse;
    /**
     * Created once in initLayout and handed to the adapter; later loads clear and refill this
     * object instead of assigning a new list.
     */
    private List<PersonalStudy> personalStudys;
    protected PersonalStudyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        initLayout();
        setListeners();

        //刷新加载更多监听器
        lvStudyCourse.setOnRefreshListener(this);
        lvStudyCourse.setOnLoadListener(this);
    }

    private void initLayout() {
        imageViewStudy = (ImageView) findViewById(R.id.imageViewStudy);
        lvStudyCourse = (AutoListView) findViewById(R.id.lvStudyCourse);
        personalStudys = new ArrayList<PersonalStudy>();
        adapter = new PersonalStudyAdapter(this, personalStudys);
        lvStudyCourse.setAdapter(adapter);
    }


    private void setListeners() {
        MyClickListener listener = new MyClickListener();
        imageViewStudy.setOnClickListener(listener);
        lvStudyCourse.setOnItemClickListener(listener);

    }

    /**
     * 点击监听器
     *
     */
    class MyClickListener implements View.OnClickListener,AdapterView.OnItemClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.imageViewStudy:
                    StudyActivity.this.finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reading the item through parent.getAdapter() gives the object at the tapped position
            // as the list view itself sees it.
            Adapter adapter = (Adapter) parent.getAdapter();
            PersonalStudy ps = (PersonalStudy) adapter.getItem(position);  //得到数据源中的对象
            Intent intent;
            //如果是组合课则跳转到组合课，否则跳转到单模块课
            if (ps.getType() == 1) {
                String pa_id = ps.getPa_id();
                intent = new Intent(StudyActivity.this, CombocourseActivity.class);
                intent.putExtra("pa_id", pa_id);
            } else {
                String p_id = ps.getP_id();
                intent = new Intent(StudyActivity.this, ModulecourseActivity.class);
                intent.putExtra("p_id", p_id);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refetches the list each time the screen becomes
        // visible again, for example after returning from a course screen.
        loadDate();
    }

    private void loadDate() {

        LoadCourse.loadLearningCourse(new LoadCourse.OnLoadedListener() {
            @Override
            public void onSuccess(String response) {
                Log.i("tag",response);
                try {
                    JSONObject msg = new JSONObject(response);
                    // getInt throws JSONException if error is absent or not numeric; the catch
                    // below only prints it, leaving the list as it was.
                    int error = msg.getInt("error");
                    // Only error code 200 reaches here; any other code goes to onFail, which ends
                    // the refresh.
                    if (error==200){
                        List<PersonalStudy> parseLearningCourse = JSONParser.parseLearningCourse(response);

                        lvStudyCourse.setResultSize(1);
                        lvStudyCourse.onRefreshComplete();

                        // Clearing before addAll makes each load a full replacement: 3 old rows
                        // plus 5 new ones leaves 5 rows, not 8.
                        personalStudys.clear();
                        personalStudys.addAll(parseLearningCourse);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String error) {
                Toast.makeText(StudyActivity.this,error,Toast.LENGTH_SHORT).show();
                // The refresh is ended here too, so a failed request finishes the refresh just as
                // a successful one does; the toast shows the error text passed by LoadCourse.
                lvStudyCourse.onRefreshComplete();
            }
        });
    }
    @Override
    public void onRefresh() {
        loadDate();
    }

    @Override
    public void onLoad() {
    }
}
