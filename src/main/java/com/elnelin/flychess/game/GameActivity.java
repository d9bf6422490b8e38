/*
 * Full-screen activity that hosts the game. It reads the player, plane and AI counts from the
 * launching intent, initialises GameSettings with itself, then shows a GameView and sets up an
 * AdBannerController. Back opens a confirmation dialog instead of leaving at once.
 */
package com.elnelin.flychess.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.admogo.AdMogoManager;
import com.b.a.a_2;
import com.elnelin.flychess.data.GameSettings;
import com.elnelin.graphics.AdBannerController;

public class GameActivity extends Activity {

	GameView view;
	AdBannerController adHelper = null;

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setTitle("单机飞行棋")
				.setMessage("是否回到主界面？")
				.setNegativeButton("继续", new EmptyClickListener(this))
				.setPositiveButton("退出", new ExitClickListener(this)).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		a_2.c(this);
		// requestWindowFeature has to come before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		// Each extra defaults to 1 when the intent lacks it; the values land in the fields
		// declared below onCreate.
		playerCount = intent.getIntExtra("player", 1);
		flyCount = intent.getIntExtra("flynum", 1);
		aiCount = intent.getIntExtra("AInum", 1);
		System.out.println(playerCount);
		System.out.println(flyCount);
		System.out.println(aiCount);
		a_2.a(this, "110", "player" + playerCount);
		a_2.a(this, "110", "flynum" + flyCount);
		a_2.a(this, "110", "AInum" + aiCount);

		// init runs before the view is built, so from here on the GameSettings setters have a
		// context and a prefs object.
		GameSettings.getInstance().init(this);
		view = new GameView(this);
		setContentView(view);

		adHelper = new AdBannerController();
		adHelper.init(this);
	}

	int playerCount;
	int flyCount;
	int aiCount;

	@Override
	protected void onDestroy() {
		AdMogoManager.clear();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		a_2.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		a_2.b(this);
	}
}
