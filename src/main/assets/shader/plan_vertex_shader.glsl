// The video plane: positions through the ortho matrix, texture coordinates through the
// SurfaceTexture's transform.
attribute vec4 aPosition;
attribute vec4 aTexCoord;
uniform mat4 uMatrix;
uniform mat4 uSTMatrix;
varying vec2 vTexCoord;

void main() {
    gl_Position = uMatrix * aPosition;
    vTexCoord = (uSTMatrix * aTexCoord).xy;
}
