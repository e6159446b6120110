package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import app.io.XmlProcessor;
import app.remote.AuthHttpClient;
import cz.msebera.android.httpclient.Header;
import departments.DirectoryInfo;
import logging.AppLogger;
import net.UrlBuilder;
import sw.androidviewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

/**
 * Transfer picker: to the queue, a department or a technician, with a comment and the invite
 * choice. The lists come from get_departments_techs.php (a DirectoryInfo reply).
 */
public class DepartmentsTechsFragment extends Fragment {
    private Viewer viewer;
    private CharSequence previousTitle;
    private CharSequence previousSubtitle;
    private DirectoryInfo directory = new DirectoryInfo();
    private RadioGroup targetGroup;
    private ListView targetList;
    private EditText commentInput;
    private CheckBox inviteCheck;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_departments_techs, container, false);
        targetGroup = view.findViewById(R.id.targetGroup);
        targetList = view.findViewById(R.id.targetList);
        commentInput = view.findViewById(R.id.commentInput);
        inviteCheck = view.findViewById(R.id.inviteCheck);
        targetGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTargets();
            }
        });
        view.findViewById(R.id.transferButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer();
            }
        });
        showTargets();
        return view;
    }

    public void refresh() {
        AppLogger.writeLog("[DepartmentsTechsFragment] - refresh");
        SharedPreferences pref = viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("username", pref.getString("username", ""));
        params.put("md5passwd", pref.getString("md5password", ""));
        params.put("loginkey", viewer.loginKey);
        params.put("idrequest", viewer.serverSession.requestId);
        new AuthHttpClient(viewer).post(UrlBuilder.build(viewer.region, Viewer.connectionType) + "get_departments_techs.php", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int status, Header[] headers, String result, Throwable throwable) {
                AppLogger.writeLog("[DepartmentsTechsFragment] - refresh - onFailure");
                viewer.showSnackbar(viewer.getString(R.string.transferListError));
            }

            @Override
            public void onSuccess(int status, Header[] headers, String result) {
                directory = XmlProcessor.parseDepartmentsTechs(result);
                showTargets();
            }
        });
    }

    private void showTargets() {
        if (targetGroup == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        int checked = targetGroup.getCheckedRadioButtonId();
        if (checked == R.id.departmentOption) {
            for (Department department : directory.departments) {
                names.add(department.name);
            }
        } else if (checked == R.id.techOption) {
            for (Tech tech : directory.techs) {
                names.add(tech.name);
            }
        }
        targetList.setAdapter(new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_single_choice, names));
        targetList.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void transfer() {
        int checked = targetGroup.getCheckedRadioButtonId();
        int position = targetList.getCheckedItemPosition();
        String targetId = "0";
        if (checked != R.id.queueOption) {
            if (position == ListView.INVALID_POSITION) {
                return;
            }
            targetId = checked == R.id.departmentOption ? directory.departments.get(position).id : directory.techs.get(position).id;
        }
        viewer.restoreTransferSession();
        viewer.transferSession(checked == R.id.queueOption, checked == R.id.departmentOption,
                commentInput.getText().toString(), targetId, inviteCheck.isChecked());
    }

    public CharSequence getPreviousTitle() {
        return previousTitle;
    }

    public void setPreviousTitle(CharSequence previousTitle) {
        this.previousTitle = previousTitle;
    }

    public CharSequence getPreviousSubtitle() {
        return previousSubtitle;
    }

    public void setPreviousSubtitle(CharSequence previousSubtitle) {
        this.previousSubtitle = previousSubtitle;
    }
}
