/*
 * Shows a finished result named by the "uri" extra: a collage is decoded as one still bitmap,
 * while a GIF is decoded frame by frame into a looping AnimationDrawable. The IS_GATHER_IMAGE
 * extra picks the title and hides the remake button for collages; for a GIF, remake opens
 * EditActivity with IS_REMAKE and the same path. Back and home both leave through the overridden
 * finish, which plays the exit animation.
 */
package com.belrilin.maker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.waynejo.androidndkgif.GifDecoder;

/**
 * 만든 GIF 또는 합성 이미지를 보여주는 화면.
 * GIF 는 다시 편집할 수 있다 (EditActivity 에 IS_REMAKE 와 uri 를 넘김).
 */
public class PlayActivity2 extends BaseActivity implements View.OnClickListener {

	private String uri;
	private boolean isGatherImage;
	private ImageView playImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.play_view_layout2);

		playImage = (ImageView) findViewById(R.id.play_view_imageview);
		findViewById(R.id.play_view_top_bar_back_button).setOnClickListener(this);
		findViewById(R.id.play_view_top_bar_home_button).setOnClickListener(this);
		findViewById(R.id.play_view_remake_button).setOnClickListener(this);

		showContents(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest launch before the content is rebuilt
		// from it.
		setIntent(intent);
		showContents(intent);
	}

	private void showContents(Intent intent) {
		uri = intent.getStringExtra("uri");
		isGatherImage = intent.getBooleanExtra("IS_GATHER_IMAGE", false);

		((TextView) findViewById(R.id.play_view_top_bar_title_textview)).setText(
				isGatherImage ? R.string.text_gather_title : R.string.text_edit_title);
		// 합성 이미지는 다시 편집할 수 없다
		((Button) findViewById(R.id.play_view_remake_button)).setVisibility(isGatherImage ? View.GONE : View.VISIBLE);

		// Without a path the title and button are still set, but the image view keeps whatever it
		// showed before.
		if (uri == null) {
			return;
		}
		if (isGatherImage) {
			playImage.setImageBitmap(BitmapFactory.decodeFile(uri));
		} else {
			GifDecoder decoder = new GifDecoder();
			decoder.load(uri);
			AnimationDrawable animation = new AnimationDrawable();
			for (int i = 0; i < decoder.frameNum(); i++) {
				Bitmap frame = decoder.frame(i);
				// Each frame's delay is passed to addFrame as its duration in milliseconds,
				// floored at 10, so a frame with delay 0 still stays up for 10 ms.
				animation.addFrame(new BitmapDrawable(getResources(), frame), Math.max(decoder.delay(i), 10));
			}
			animation.setOneShot(false);
			playImage.setImageDrawable(animation);
			animation.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_view_top_bar_back_button:
			finish();
			break;
		case R.id.play_view_top_bar_home_button: {
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and drops every
			// activity above it instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.play_view_remake_button: {
			Intent intent = new Intent(this, EditActivity.class);
			intent.putExtra("IS_REMAKE", true);
			intent.putExtra("uri", uri);
			startActivity(intent);
			break;
		}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}
}
