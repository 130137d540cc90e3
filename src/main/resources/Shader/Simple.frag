#version 120
// Plain textured output.
uniform sampler2D mTexture;
varying vec2 texcoord;

void main() {
    gl_FragColor = texture2D(mTexture, texcoord);
}
