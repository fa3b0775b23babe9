// Stand-in for the camera SDK's native AAC decoder (see BaseAACDecodeEx).
package com.xiaomi.aaccodec;

public class AACDecodeEx extends BaseAACDecodeEx {
}
