// Stand-in for us.feras.mdv.MarkdownView (markdownview), because the library is not served for a
// support-library app. A TextView (the real one is a WebView) that shows the text of a markdown
// file from the app's assets as it is, without rendering it.
package us.feras.mdv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class MarkdownView extends TextView {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes a file:///android_asset/... url; a file that cannot be read leaves the view empty. */
    public void loadMarkdownFile(String url) {
        try (InputStream in = getContext().getAssets().open(url.substring(ASSET_PREFIX.length()))) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            setText(scanner.hasNext() ? scanner.next() : "");
        } catch (IOException e) {
            setText("");
        }
    }
}
