/*
 * Lets the user rename a recording file within the same folder while keeping its extension. The
 * constructor fills the field with the current name and, as the user types, shows an empty-name or
 * name-taken message. On save it renames the file, updates the User and reports it through
 * OnAlertDomainListener. show forces the soft keyboard open, and dismiss hides it.
 */
package com.tallavel.voicechanger.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.bean.User;
import com.tallavel.voicechanger.utils.FileUtils;

import java.io.File;

public class RenameDialog extends AlertDialog {

    private EditText nameText;
    /**
     * The existence checks append this suffix, set to the recording's own extension, which the new
     * path keeps too.
     */
    private String suffix = ".wav";
    private OnAlertDomainListener onAlertDomainListener;

    /**
     * The file path must contain a '.', since the suffix is cut from its last one; without one,
     * substring(-1) throws. A null user returns before any button is wired, so save and cancel do
     * nothing.
     */
    public RenameDialog(@NonNull Context context, @NonNull User user) {
        super(context);

        View view = View.inflate(context, R.layout.alert_rename, null);
        final TextView contentText = view.findViewById(R.id.contentText);
        nameText = view.findViewById(R.id.fileNameEditText);
        final Button saveBtn = view.findViewById(R.id.saveBtn);
        final Button cancelBtn = view.findViewById(R.id.cancelBtn);

        nameText.setFocusable(true);
        setTitle("重命名");
        setView(view);
        if (user == null) {
            return;
        }
        String name = user.getName();
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
            nameText.setSelection(name.length());
        }


        final File recordFile = new File(user.getFilePath());
        // Example: /music/rec.mp3 gives .mp3, so the name checks and the new path keep that
        // extension.
        suffix = user.getFilePath().substring(user.getFilePath().lastIndexOf("."));

        // Set once before any typing, from the prefilled text and from whether the recording's
        // current path exists.
        if (TextUtils.isEmpty(nameText.getText().toString())) {
            contentText.setText("名称不能为空");
            contentText.setVisibility(View.VISIBLE);
        } else if(FileUtils.isFileExists(user.getFilePath())){
            contentText.setText("该名称已经存在");
            contentText.setVisibility(View.VISIBLE);
        }
        else {
            contentText.setVisibility(View.GONE);

        }
        nameText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    contentText.setText("名称不能为空");
                    contentText.setVisibility(View.VISIBLE);
                } else if(FileUtils.isFileExists(recordFile.getParentFile() + "/" + s.toString() + suffix)){
                    contentText.setText("该名称已经存在");
                    contentText.setVisibility(View.VISIBLE);
                }
                else {
                    contentText.setVisibility(View.GONE);

                }

            }
        });
        // The watcher only shows a message, so save repeats both checks and silently ignores the
        // tap when either one fails.
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(nameText.getText().toString()))
                    return;

                if(FileUtils.isFileExists(recordFile.getParentFile() + "/" + nameText.getText().toString() + suffix)){
                    return;
                }

                Log.i("Rename",user.getFilePath());
                // Keeps everything up to and including the last slash, and everything from the
                // last dot on: /music/rec.mp3 renamed to song becomes /music/song.mp3.
                String newPath = user.getFilePath().substring(0,user.getFilePath().lastIndexOf("/")+1)
                        + nameText.getText().toString()
                        + user.getFilePath().substring(user.getFilePath().lastIndexOf("."), user.getFilePath().length());
                Log.i("Rename","重命名的路径："+newPath);

                String filePath = user.getFilePath();
                File file = new File(filePath);
                Log.e("===", "path=" + newPath);
                File reName = new File(newPath);
                // The User changes only after renameTo succeeds; on failure it keeps its old name
                // and path, and a toast appears.
                if (file.renameTo(reName)) {
                    user.setName(nameText.getText().toString());
                    user.setFilePath(newPath);

                    // The dialog is dismissed only when a listener is set; without one it stays
                    // open after a successful rename.
                    if (onAlertDomainListener != null) {
                        onAlertDomainListener.domainComplete(user);
                        dismiss();
                    }
                } else {
                    Toast.makeText(context, "重命名失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // A forced toggle after super.show opens the keyboard together with the dialog; dismiss
        // hides it explicitly rather than toggling.
        InputMethodManager imm = (InputMethodManager) nameText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard that show() forced open, while the field still has its window. A
        // toggle would open it again had the user hidden it.
        InputMethodManager imm = (InputMethodManager) nameText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);
        super.dismiss();
    }

    public void setOnAlertDomainListener(OnAlertDomainListener onAlertDomainListener) {
        this.onAlertDomainListener = onAlertDomainListener;
    }
}
