/*
 * Shows the start screen, whose logo text shadow fades between black and white on API 16 or later,
 * and opens the four feature screens by intent action.
 */
package com.dorvedor.nerium;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Main extends Activity {

	TextView neriumLogo;
	ValueAnimator colorAnimation;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        neriumLogo = (TextView) findViewById(R.id.txtNeriumLogo);
		// The animator classes need API 11, and the shadow getters below API 16. Older devices keep
		// a static logo, which is what the lint suppression relies on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Integer colorFrom = Color.BLACK;
			Integer colorTo = Color.WHITE;
			// ArgbEvaluator blends each color channel separately, so the shadow passes through
			// greys on its way from black to white.
			colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
			colorAnimation.setDuration(2000);
			colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					// Radius and offsets are read back unchanged, so only the shadow color moves
					// with each frame.
					neriumLogo.setShadowLayer(neriumLogo.getShadowRadius(), neriumLogo.getShadowDx(), neriumLogo.getShadowDy(), (Integer) animator.getAnimatedValue());
				}
			});
			colorAnimation.setRepeatCount(ObjectAnimator.INFINITE);
			// With INFINITE repeats and REVERSE mode each 2000 ms run alternates direction, so one
			// black-white-black cycle takes 4000 ms.
			colorAnimation.setRepeatMode(ObjectAnimator.REVERSE);
			colorAnimation.start();
		}
		Button btnBottles = (Button) findViewById(R.id.btnBottles); 
		Button btnPeople = (Button) findViewById(R.id.btnPeople); 
		Button btnCalendar = (Button) findViewById(R.id.btnCalendar); 
		Button btnPoints = (Button) findViewById(R.id.btnPoints);
		btnBottles.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Screens are started by action string, so each needs an activity declaring that
				// action; none is named by class here.
				startActivity(new Intent("com.dorvedor.nerium.Bottles"));
			}});
		btnPeople.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				startActivity(new Intent("com.dorvedor.nerium.People"));
			}});
		btnCalendar.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// This action lies outside the com.dorvedor.nerium prefix the other three use.
				startActivity(new Intent("com.dorvedor.neriumCalendar.NeriumCalendar"));
			}});
		btnPoints.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				startActivity(new Intent("com.dorvedor.nerium.Points"));
			}});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pulse repeats forever, so it is ended with the screen it draws on.
		if (colorAnimation != null) {
			// Reached only when the animation was built, that is on API 16 or later.
			colorAnimation.cancel();
		}
	}
}
