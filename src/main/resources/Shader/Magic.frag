#version 120
// Magic orb: coloured glow of the given radius, stretched behind the moving direction,
// with a turning sparkle pattern.
uniform float dirX;
uniform float dirY;
uniform float radius;
uniform float time;
uniform float alpha;
uniform vec4 vColor;
varying vec2 local;

void main() {
    vec2 dir = vec2(dirX, dirY);
    vec2 q = local;
    q += dir * max(-dot(q, dir), 0.0) * 0.5;
    float d = sqrt(dot(q, q)) / radius;
    float glow = exp(-d * d * 3.0);
    float sparkle = 0.5 + 0.5 * sin(atan(q.y, q.x) * 6.0 + time * 6.2831853 * 2.0);
    float a = glow * (0.7 + 0.3 * sparkle);
    gl_FragColor = vec4(mix(vColor.rgb, vec3(1.0), glow * 0.5), clamp(vColor.a * alpha * a, 0.0, 1.0));
}
