#version 120
// Scene change: fade, the edges a little ahead of the centre.
// time 0 = nothing covered, time 1 = screen fully covered in vColor.
uniform float time;
uniform float WindowWidth;
uniform float WindowHeight;
uniform vec4 vColor;
varying vec2 pix;

void main() {
    vec2 q = pix / vec2(WindowWidth, WindowHeight) - 0.5;
    float cover = clamp(time * (1.0 + 0.5 * length(q)), 0.0, 1.0);
    if (time >= 1.0) cover = 1.0;
    gl_FragColor = vec4(vColor.rgb, vColor.a * cover);
}
