/*
 * Fills an absolute layout with an announcement banner. bind stores the host and picks a
 * placeholder drawable by orientation, then tries to build child views from announce.plist in the
 * source's directory. If that fails, it shows a single placeholder button instead. Every child is
 * placed through the shared scale and offset fields, so those must be set for the current view
 * size before createLayoutParams runs. Button items send clicks to handleAuEntry, which opens a
 * URL for "AU" targets.
 */
package net.dalrezo.android.appbase.announce;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import net.dalrezo.plist.PlistParser;
import net.dalrezo.android.appbase.BannerImageButton;
import net.dalrezo.android.appbase.AppContainer;

public class AMBannerView extends AbsoluteLayout {

	public AMBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public AMBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public AMBannerView(Context context) {
		super(context);
	}
	
    /**
     * Log messages are tagged with AnnounceSource's name, not this class's.
     */
    public static final String TAG = AnnounceSource.class.getSimpleName();
    /**
     * These map plist coordinates to pixels. The scales stay 0 until loadAnnounce or
     * showFallbackImage sets them.
     */
    private float scaleX, scaleY, offsetX = 0.0f, offsetY = 0.0f;
    private int placeholderResId;
    
    protected AppContainer host;
	public AppContainer getHost() {
		return host;
	}

    private LayoutParams createLayoutParams(float width, float height, float x, float y) {
        return new LayoutParams(roundToPixel(scaleX * width), roundToPixel(scaleY * height), roundToPixel(scaleX * x + offsetX), roundToPixel(scaleY * y + offsetY));
    }

    /**
     * Adds 0.5 then truncates, so 100.6 becomes 101. A negative value such as -1.7 becomes -1,
     * because the cast truncates toward zero.
     */
    private int roundToPixel(float f) {
        return (int)(0.5f + f);
    }
    
	public void bind(AppContainer host, AnnounceSource as) {
		this.host = host;
		// The placeholder is chosen here, before loading, so showFallbackImage can use it.
		placeholderResId = (getHost().isLandscape() ? getHost().getDrawableId(65536) : getHost().getDrawableId(65537));

		if (!loadAnnounce(as)) {
			showFallbackImage();
		}
	}

	/**
	 * Returns null rather than a missing file, so callers test a single value.
	 */
	protected static File resolveFile(File directory, String fileName) {
		File ret = new File(directory, fileName);
		if (!ret.exists()) {
			return null;
		}
		return ret;
	}

	private boolean loadAnnounce(AnnounceSource as) {
        clearViews();

		boolean ret = true;
		Context ctx = getHost().getContext();
		File directory = as.getDirectory();

		try {
			// The source's lock is held for the whole read and build, so other code synchronized
			// on it cannot run at the same time.
			synchronized (as.getLock()) {
				File plistFile = resolveFile(directory, "announce.plist");
				if (plistFile == null || !plistFile.exists()) {
					ret = false;
				} else {
					FileInputStream in = new FileInputStream(plistFile);
					PlistParser parser = new PlistParser(in);
					List<?> plist;
					// The stream is closed even when parsing throws; the exception still reaches
					// the outer catch.
					try {
						plist = (List<?>)parser.parse();
					} finally {
						in.close();
					}
					AnnouncePlist p = new AnnouncePlist(host);
					if (!p.parse(plist)) {
						ret = false;
					} else {
						// An empty item list counts as failure, so the placeholder is shown
						// instead of an empty view.
						if (p.items.size() == 0) {
							ret = false;
						} else {
							// Sizes come from the layout params, so they must already hold pixel
							// values.
							ViewGroup.LayoutParams params = this.getLayoutParams();
                            int viewWidth = params.width, viewHeight = params.height;
                            // A zero or negative plist size leaves that axis unscaled.
                            scaleX = (p.width > 0.0f ? viewWidth / p.width : 1.0f);
                            scaleY = (p.height > 0.0f ? viewHeight / p.height : 1.0f);
                            offsetX = 0.0f; offsetY = 0.0f;
                            // In landscape with a 800x100 view and a 400x100 plist, scaleX 2 is
                            // above 0.95, so scaleX becomes 1 and offsetX becomes 400. The content
                            // is then right-aligned. Portrait bottom-aligns the same way. Below
                            // the 0.95 ratio, the axes stretch independently.
                            if (getHost().isLandscape()) {
                                if (scaleX > (scaleY * 0.95)) {
                                    scaleX = scaleY;
                                    offsetX = viewWidth - p.width * scaleX;
                                }
                            } else {
                                if (scaleY > (scaleX * 0.95)) {
                                    scaleY = scaleX;
                                    offsetY = viewHeight - p.height * scaleY;
                                }
                            }

							for (Object o : p.items) {
								List<?> i = (List<?>)o;
								// Each item holds its type at 0, x at 1, y at 2, image name at 3
								// and, for buttons, a target key at 4.
								String type = PlistValues.getString(i, 0);

								// ユーザ動作の対象となる要素
								if (type.equals("UB")) {
									Bitmap b = as.loadBitmap(PlistValues.getString(i, 3), p, directory);
									BannerImageButton ib = new BannerImageButton(ctx);
									ib.setScaleType(ImageView.ScaleType.FIT_XY);
									ib.setImageBitmap(b);
                                    final List<?> jumpTarget = (List<?>)p.targets.get(PlistValues.getString(i, 4));
                                    ib.setOnClickListener(new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                handleAuEntry(jumpTarget);
                                            }
                                        });
									// The child size is the bitmap's pixel size, scaled like the
									// position.
									addView(ib, createLayoutParams(b.getWidth(), b.getHeight(), (float)PlistValues.getDouble(i, 1), (float)PlistValues.getDouble(i, 2)));
								}

								// 画像
								else if (type.equals("UI")) {
									Bitmap b = as.loadBitmap(PlistValues.getString(i, 3), p, directory);
									ImageView iv = new ImageView(ctx);
									iv.setScaleType(ImageView.ScaleType.FIT_XY);
									iv.setImageBitmap(b);
									addView(iv, createLayoutParams(b.getWidth(), b.getHeight(), (float)PlistValues.getDouble(i, 1), (float)PlistValues.getDouble(i, 2)));
								}

								// 解釈不能
								else {
									getHost().log(TAG, "unknown item: " + type);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a bad cast or a failed bitmap load, yields false. Views
			// already added are then removed when bind calls showFallbackImage.
			ret = false;
		}
		return ret;
	}

	/**
	 * The target list holds its type at 0 and the URL at 2. Errors are only printed.
	 */
	protected void handleAuEntry(List<?> i) {
		try {
			String type = PlistValues.getString(i, 0);
			if (type.equals("AU")) {
				String url = PlistValues.getString(i, 2);
				getHost().openUrl(url);
			} else {
				getHost().log(TAG, "unknown item: " + type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearViews() {
		this.removeAllViews();
	}

	private void showFallbackImage() {
        clearViews();
		Context ctx = host.getContext();
		Drawable drawable = ctx.getResources().getDrawable(placeholderResId);
		int imageWidth = drawable.getIntrinsicWidth();
		int imageHeight = drawable.getIntrinsicHeight();

		ViewGroup.LayoutParams params = this.getLayoutParams();
		int viewWidth = params.width, viewHeight = params.height;
        // Stretches the placeholder to fill the view: a 320x50 image in a 640x100 view gives
        // scales of 2, so the button is 640x100 at 0,0.
        scaleX = (float)viewWidth / imageWidth;
        scaleY = (float)viewHeight / imageHeight;
        offsetX = 0.0f; offsetY = 0.0f;

        BannerImageButton ib = new BannerImageButton(ctx);
		ib.setImageResource(placeholderResId);
		ib.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					host.onPlaceHolderClick();
				}});
        addView(ib, createLayoutParams(imageWidth, imageHeight, 0, 0));
	}
}

// vim:tabstop=4
