package com.bralavia.taoke.base;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.e.a.a.c;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 *  多个动画方式
 */

public class ViewAnimations {

    private static c fastOutSlowIn = new c();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    public static void scaleInView(View view, ViewPropertyAnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.F(view).k(1f).m(1f).a(1f).a(800).a(listener)
                .a(fastOutSlowIn).e();
    }

    public static void scaleOutView(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.F(view).k(0f).m(0f).a(0f).a(800).a(fastOutSlowIn)
                .a(listener).e();
    }

    public static void showFabAnimated(FloatingActionButton button) {
        button.show();
        ViewCompat.F(button).d(0).a(400)
                .a(new ViewPropertyAnimatorListener() {
                    @Override
                    public void a(View view) {

                    }

                    @Override
                    public void b(View view) {

                    }

                    @Override
                    public void c(View view) {

                    }
                })
                .a(fastOutSlowIn).e();
    }

    public static void hideFabAnimated(FloatingActionButton button) {
        button.show();
        ViewCompat.F(button).d(260).a(400)
                .a(fastOutSlowIn)
                .a(new ViewPropertyAnimatorListener() {
                    @Override
                    public void a(View view) {

                    }

                    @Override
                    public void b(View view) {

                    }

                    @Override
                    public void c(View view) {

                    }
                }).e();
    }

    public static void slideInView(View view, ViewPropertyAnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.F(view).d(0f).a(400).a(listener)
                .a(fastOutSlowIn).e();
    }

    public static void slideOutView(View view, ViewPropertyAnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.F(view).d(260f).a(400).a(fastOutSlowIn)
                .a(listener).e();
    }
}
