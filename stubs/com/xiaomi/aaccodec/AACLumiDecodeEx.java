// Stand-in for the camera SDK's native AAC decoder for one camera maker's stream (see
// BaseAACDecodeEx): decodes the same way.
package com.xiaomi.aaccodec;

public class AACLumiDecodeEx extends BaseAACDecodeEx {
}
