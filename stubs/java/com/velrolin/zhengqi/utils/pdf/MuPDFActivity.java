// Stand-in for the MuPDF viewer activity (a PDF renderer, not rebuilt here): it opens the given
// file and shows its name, its size and whether it is a PDF document, without rendering pages.
package com.velrolin.zhengqi.utils.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MuPDFActivity extends Activity {

    private static final String EXTRA_PATH = "path";

    /** The type is the caller's kind of document; the stand-in shows every kind the same way. */
    public static void startAc(Context context, int type, String path) {
        Intent intent = new Intent(context, MuPDFActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            text.setText("文件不存在");
        } else {
            text.setText(file.getName() + "\n大小：" + file.length() + " 字节\n"
                    + (isPdf(file) ? "PDF 文档（不显示页面内容）" : "不是 PDF 文档"));
        }
        setContentView(text);
    }

    private static boolean isPdf(File file) {
        byte[] head = new byte[5];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return in.read(head) == 5 && "%PDF-".equals(new String(head, "US-ASCII"));
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
