package com.sylemex.makegif.util;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

/**
 * 애니메이션 GIF 인코더. 스트림 (start(OutputStream)) 과 파일 경로 (start(String)) 양쪽으로 쓸 수 있다.
 */
public class GifEncoder extends AnimatedGifEncoder {
}
