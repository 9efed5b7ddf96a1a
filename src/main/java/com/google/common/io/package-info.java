/**
 * Applies two package-wide annotations to com.google.common.io: Error Prone's CheckReturnValue and
 * NullnessMarker.
 */
@CheckReturnValue
@markers.NullnessMarker
package com.google.common.io;

import com.google.errorprone.annotations.CheckReturnValue;
