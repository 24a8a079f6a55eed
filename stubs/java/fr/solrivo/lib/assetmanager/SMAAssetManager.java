// Stand-in for the maker's asset manager library (not served anywhere): a session's files, drawables and colours.
package fr.solrivo.lib.assetmanager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class SMAAssetManager {

    private final Context context;
    private final File root;

    /** @param root the package folder, or null for the APK's assets */
    public SMAAssetManager(Context context, File root) {
        this.context = context;
        this.root = root;
    }

    public String getBaseUrl() {
        return root == null ? "file:///android_asset/" : Uri.fromFile(root) + "/";
    }

    private File file(String path) {
        return path.startsWith("file:") ? new File(Uri.parse(path).getPath()) : new File(root, path);
    }

    private InputStream open(String path) throws IOException {
        return root == null ? context.getAssets().open(path) : new FileInputStream(file(path));
    }

    public String getString(String path) {
        try (Scanner in = new Scanner(open(path), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (IOException e) {
            return null;
        }
    }

    public AssetFileDescriptor getAssetFileDescriptor(String path) {
        try {
            File file = file(path);
            return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public FilterDrawable getDrawable(String path) {
        try (InputStream in = open(path)) {
            return new FilterDrawable(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public ColorDrawable getColorDrawable(String color) {
        return new ColorDrawable(Color.parseColor(color));
    }

    public StateList getStateListDrawable() {
        return new StateList();
    }

    public StateListColor getStateListColor() {
        return new StateListColor();
    }

    public class FilterDrawable extends BitmapDrawable {

        FilterDrawable(InputStream in) {
            super(context.getResources(), in);
        }

        public FilterDrawable filter(String color) {
            setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            return this;
        }
    }

    public class StateList extends StateListDrawable {

        public StateList checked(Drawable drawable) {
            addState(new int[]{android.R.attr.state_checked}, drawable);
            return this;
        }

        public StateList checked(String path) {
            return checked(getDrawable(path));
        }

        public StateList inverse(Drawable drawable) {
            addState(new int[0], drawable);
            return this;
        }

        public StateList inverse(String path) {
            return inverse(getDrawable(path));
        }
    }

    public static class StateListColor {

        private int state, color;

        private StateListColor set(int state, String color) {
            this.state = state;
            this.color = Color.parseColor(color);
            return this;
        }

        public StateListColor selected(String color) {
            return set(android.R.attr.state_selected, color);
        }

        public StateListColor pressed(String color) {
            return set(android.R.attr.state_pressed, color);
        }

        public ColorStateList inverse(String color) {
            return new ColorStateList(new int[][]{{state}, {}}, new int[]{this.color, Color.parseColor(color)});
        }
    }
}
