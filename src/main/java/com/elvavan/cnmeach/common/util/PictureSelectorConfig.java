package com.elvavan.cnmeach.common.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Preset PictureSelector launches. All three return with request code 188, so onActivityResult
 * cannot tell them apart by code alone.
 */
public class PictureSelectorConfig {
    /**
     * Picks a single image for a group chat head, cropped at a fixed 1:1 ratio with the crop box
     * itself not draggable.
     */
    public static void initGroupChatModifyHeadConfig(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                /*最大图片选择数量 int*/.maxSelectNum(1)// 最大图片选择数量 int
                /*最小选择数量 int*/.minSelectNum(0)// 最小选择数量
                /*每行显示个数 int*/.imageSpanCount(3)// 每行显示个数
                /*多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE*/.selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                /*是否可预览图片 true or false*/.previewImage(true)// 是否可预览图片
                /*是否可预览视频 true or false*/.previewVideo(false) // 是否可预览视频
                /*是否可播放音频 true or false*/.enablePreviewAudio(false) // 是否可播放音频
                /*是否显示拍照按钮 true or false*/.isCamera(true) // 是否显示拍照按钮
                /*是否裁剪 true or false*/.enableCrop(true)// 是否裁剪
                /*是否压缩 true or false*/.compress(true)// 是否压缩
                .minimumCompressSize(100) // 最小压缩大小(KB)
                .glideOverride(130, 130)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(375, 375)                   // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                /*是否GIF图片 true or false*/.isGif(false) // 是否显示gif图片
                .freeStyleCropEnabled(false)  // 裁剪框是否可拖拽
                .circleDimmedLayer(false)                                      // 是否圆形裁剪
                /*是否显示裁剪框 true or false*/.showCropFrame(true) // 是否显示裁剪框
                .showCropGrid(true)// 是否显示裁剪网格
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时是否增强左右滑动图片体验
                /*裁剪框是否可旋转图片 true or false*/.rotateEnabled(true)                     // 裁剪是否可旋转图片
                /*裁剪框是否可以拖拽 true or false*/.scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(188); // 设置作为启动的Activity或者Fragment的onActivityResult返回值
    }

    /**
     * Multi-select without cropping. maxTotal caps the selection, and previewList is handed in as
     * the images already selected.
     */
    public static void initMultiConfig(Activity activity, int maxTotal, List<LocalMedia> previewList) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                /*最大图片选择数量 int*/.maxSelectNum(maxTotal)// 最大图片选择数量 int
                /*最小选择数量 int*/.minSelectNum(0)// 最小选择数量
                /*每行显示个数 int*/.imageSpanCount(3)// 每行显示个数
                /*多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE*/.selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                /*是否可预览图片 true or false*/.previewImage(true)// 是否可预览图片
                /*是否可预览视频 true or false*/.previewVideo(false)// 是否可预览视频
                /*是否可播放音频 true or false*/.enablePreviewAudio(false) // 是否可播放音频
                /*是否显示拍照按钮 true or false*/.isCamera(true)// 是否显示拍照按钮
                /*是否裁剪 true or false*/.enableCrop(false)// 是否裁剪
                /*是否压缩 true or false*/.compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                /*是否GIF图片 true or false*/.isGif(false)// 是否显示gif图片
                .circleDimmedLayer(false)                                      // 是否圆形裁剪
                .minimumCompressSize(100) // 最小压缩大小(KB)
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(previewList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时是否增强左右滑动图片体验
                .forResult(188); // 设置作为启动的Activity或者Fragment的onActivityResult返回值
    }

    //姻缘档案home单图
    public static void initOurMarryHomeCoverConfig(Activity activity) {
        // Picks a single cover image cropped at 375:185, a landscape ratio of about 2:1.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                /*最大图片选择数量 int*/.maxSelectNum(1)// 最大图片选择数量 int
                /*最小选择数量 int*/.minSelectNum(0)// 最小选择数量
                /*每行显示个数 int*/.imageSpanCount(3)// 每行显示个数
                /*多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE*/.selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                /*是否可预览图片 true or false*/.previewImage(true)// 是否可预览图片
                /*是否可预览视频 true or false*/.previewVideo(false)// 是否可预览视频
                /*是否可播放音频 true or false*/.enablePreviewAudio(false) // 是否可播放音频
                /*是否显示拍照按钮 true or false*/.isCamera(true)// 是否显示拍照按钮
                /*是否裁剪 true or false*/.enableCrop(true)// 是否裁剪
                /*是否压缩 true or false*/.compress(true)// 是否压缩
                .minimumCompressSize(100) // 最小压缩大小(KB)
                .glideOverride(130, 130)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(375, 185)                   // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                /*是否GIF图片 true or false*/.isGif(false) // 是否显示gif图片
                .freeStyleCropEnabled(false)  // 裁剪框是否可拖拽
                .circleDimmedLayer(false)                                      // 是否圆形裁剪
                /*是否显示裁剪框 true or false*/.showCropFrame(true) // 是否显示裁剪框
                .showCropGrid(true)// 是否显示裁剪网格
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时是否增强左右滑动图片体验
                /*裁剪框是否可旋转图片 true or false*/.rotateEnabled(true)                     // 裁剪是否可旋转图片
                /*裁剪框是否可以拖拽 true or false*/.scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(188); // 设置作为启动的Activity或者Fragment的onActivityResult返回值
    }
}
