#version 120
// Fire fragment texture tinted by the particle colour c (rgb = age colour, a = fade).
uniform sampler2D mTexture;
uniform vec4 c;
varying vec2 texcoord;

void main() {
    gl_FragColor = texture2D(mTexture, texcoord) * c;
}
