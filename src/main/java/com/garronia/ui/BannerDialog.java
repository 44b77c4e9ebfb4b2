package com.garronia.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.garronia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The banner popup: the image BaseApi.showBanner has already loaded, with an OK button.
 */
public class BannerDialog extends DialogFragment {

    private ImageView imgBanner;

    public static BannerDialog newInstance(String imagePath) {
        BannerDialog bannerDialog = new BannerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("image_path", imagePath);
        bannerDialog.setArguments(bundle);
        return bannerDialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        alert.setView(defineView());
        ImageLoader.getInstance().displayImage(getArguments().getString("image_path"), imgBanner);
        alert.setPositiveButton(getString(R.string.lbl_ok), null);
        return alert.create();
    }

    private View defineView() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_banner, null);
        imgBanner = (ImageView) dialogView.findViewById(R.id.banner_image);
        return dialogView;
    }
}
