/*
 * Builds the one header view shown above folder shelves and reuses it for every folder. The
 * constructor inflates the view, measures it once to fix the height, and paints the title with a
 * vertical color gradient. For each folder, setMediaFolder sets the service name as the title and
 * hides the icon and subtitle. updateView chooses the title size or visibility from the folder
 * URI.
 */
package com.google.tv.mediabrowser.dexter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.raffaello.FolderShelfHeaderElementFactory;
import com.google.tv.raffaello.util.TextUtil;

/**
 * Dexter shelf header.
 */
public class DexterFolderShelfHeaderFactory extends FolderShelfHeaderElementFactory {

    public DexterFolderShelfHeaderFactory(LeonardoContext leonardoContext) {
        super(leonardoContext);

        Context context = leonardoContext.androidContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Resources res = context.getResources();

        // A single inflated view is kept, so every folder passed to setMediaFolder changes the
        // same view.
        mHeaderView = layoutInflater.inflate(R.layout.shelf_header, null);
        mHeaderIcon = (ImageView)mHeaderView.findViewById(R.id.shelf_icon);
        mHeaderTitle = (TextView)mHeaderView.findViewById(R.id.shelf_title);
        mHeaderSubTitle = (TextView)mHeaderView.findViewById(R.id.shelf_subtitle);
        mResources = res;
        mHeaderTitle.setText("foogoo");
        // Title text is set before this measure with unbounded specs, so mHeight covers a line of
        // title text; it is fixed here and never re-measured.
        mHeaderView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mHeight = mHeaderView.getMeasuredHeight();
        TextUtil.setTextViewFont(leonardoContext.androidContext(),
                R.string.alf_custom_font_medium_weight, mHeaderTitle);
        // The gradient runs vertically from the title's top padding down one line height plus 5
        // pixels. REPEAT mode makes it tile again below that span.
        Shader textShader = new LinearGradient(0, mHeaderTitle.getPaddingTop(), 0, mHeaderTitle.getLineHeight() + mHeaderTitle.getPaddingTop() + 5,
                mResources.getColor(R.color.entity_title_gradient_start),
                mResources.getColor(R.color.entity_title_gradient_end),
                Shader.TileMode.REPEAT);
        mHeaderTitle.getPaint().setShader(textShader);
    }

    @Override protected View getView() {
        return mHeaderView;
    }

    /**
     * The title shows serviceName, and count is not used; the icon and subtitle are hidden for
     * every folder.
     */
    @Override protected void setMediaFolder(MediaFolder mediaFolder, String serviceName, int count) {
        UriHelper.getServiceName(mediaFolder.getUri());
        updateView(mediaFolder);
        mHeaderIcon.setVisibility(View.GONE);
        mHeaderTitle.setText(serviceName);
        mHeaderSubTitle.setVisibility(View.GONE);

    }

    @Override protected int getHeight() {
        return mHeight;
    }

    private void updateView(MediaFolder mediaFolder) {
        // The related-shelf text size is never reset, so a reused header keeps it for later
        // folders.
        mHeaderTitle.setVisibility(View.VISIBLE);
        if (UriHelper.isRelated(mediaFolder.getUri())) {
            int textSize = mResources.getDimensionPixelSize(R.dimen.related_shelf_text_size);
            mHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else if(UriHelper.isLiveMiniAlfShelf(mediaFolder.getUri())) { //get rid of the shelf title
            mHeaderTitle.setVisibility(View.GONE);
        }
    }

    private final View mHeaderView;

    private final ImageView mHeaderIcon;

    private final TextView mHeaderTitle;

    private final TextView mHeaderSubTitle;

    private final Resources mResources;

    private final int mHeight;
}
