/*
 * Fills the about screen with a round app image, a fixed description shown in a WebView, a slogan,
 * two phone numbers and an email address. Tapping a phone number or the email address opens the
 * matching app. Everything is set in onCreateView from constants, and no state carries over
 * between views.
 */
package com.torverix.health.healthandcare.FragmentTaps;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.torverix.health.healthandcare.R;

public class Tab4AboutApp extends Fragment {

    WebView webView;
    WebView webView2;
    TextView txt;
    TextView txt1;
    TextView txt2;
    TextView txt_type;
    ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_app, container, false);
        imageView = (ImageView) view.findViewById(R.id.imageView4);
        // With no disk cache and the memory cache skipped, Glide decodes the drawable again on
        // each view creation; circleCrop makes the image round, and the cross fade animates its
        // arrival.
        RequestOptions ro = new RequestOptions(); ro.diskCacheStrategy(DiskCacheStrategy.NONE);
        ro.skipMemoryCache(true);
        ro.circleCrop();
        Glide.with(this)
                .load(R.drawable.doctorr)
                .apply(ro)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);


        webView = (WebView) view.findViewById(R.id.web);
        // The default encoding and the charset in the MIME type passed to loadData both declare
        // UTF-8, so the Arabic text is decoded as UTF-8 rather than as mis-decoded characters.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        String myData = "شركة نبض الحياة للحجوزات الطبية هي شركة ناشئة تقوم بتوفير الوصول السريع إلى الخدمات الطبية - بما فيها الحجز لدى الأطباء و توفير الوصول إلى الدواء بأسرع وقت وتهدف الشركة إلى الآتي: تسهيل الوصول إلى الاطباء المتخصصين في المجال المراد، وتسهيل عملية الوصول إلى الدواء وذلك لما يعانيه العميل في الوصول إلى صيدلية تحتوي على الدواء المراد، وتهدف إلى تطوير العمل الصيدلاني بالولاية";
        webView.loadData(myData, "text/html; charset=utf-8", null);
        // Transparent so the layout's background shows behind the text.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // للعنوان
        txt = (TextView) view.findViewById(R.id.textView);
        txt.setText("شعارنا: \n نحو خدمة طبية فعالة");

        //للتلفون
        txt = (TextView) view.findViewById(R.id.textView5);
        // txt is reused: it first pointed at the slogan view and now points at the phone view, so
        // the field ends up holding only this view.
        txt.setText("ت: 0555000101");

        txt.setHighlightColor (434343);
        // Each listener holds its number as a literal, so the shown text and the dialed number
        // must be kept in step by hand.
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:0555000101"));
                startActivity(intent);
            }
        });
        // لرقم اخر

        txt1 = (TextView) view.findViewById(R.id.textView6);
        // Works like the first number, with its own listener and literal.
        txt1.setText("ت: 0555000103");
        txt1.setHighlightColor (434343);
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:0555000103"));
                startActivity(intent);
            }
        });

        // للايميل

        txt2 = (TextView) view.findViewById(R.id.textView7);
        txt2.setText("E-mail:contact@clinic.example" );
        txt2.setHighlightColor (434343);
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email, and
                // the address comes prefilled.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:contact@clinic.example"));
                startActivity(emailIntent);
            }
        });



        return view;
    }
}
