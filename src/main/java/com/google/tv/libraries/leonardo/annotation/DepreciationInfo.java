package com.google.tv.libraries.leonardo.annotation;

import java.lang.annotation.Documented;

/**
 * Marks a deprecated Leonardo API that is kept only so older callers keep compiling; new code
 * should use the replacement named in the annotated member's Javadoc.
 */
@Documented
public @interface DepreciationInfo {
}
