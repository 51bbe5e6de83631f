// MD5 (RFC 1321) for the CHAP login form: hexMD5(s) hashes s, one byte per character
// (codes 0-255, as the router's octal-escaped chap-id and chap-challenge give them), and
// returns the digest as 32 lowercase hex digits.
function hexMD5(s) {
    var S = [7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21], K = [], M = [], h, i, j, n = s.length;
    for (i = 0; i < 64; i++) K[i] = Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296) | 0;
    var len = (((n + 8) >> 6) + 1) * 16;
    for (i = 0; i < len; i++) M[i] = 0;
    for (i = 0; i < n; i++) M[i >> 2] |= (s.charCodeAt(i) & 255) << (i % 4 * 8);
    M[n >> 2] |= 128 << (n % 4 * 8);
    M[len - 2] = (n * 8) | 0;
    M[len - 1] = Math.floor(n / 536870912);
    h = [0x67452301, 0xefcdab89 | 0, 0x98badcfe | 0, 0x10325476];
    for (i = 0; i < len; i += 16) {
        var a = h[0], b = h[1], c = h[2], d = h[3];
        for (j = 0; j < 64; j++) {
            var r = j >> 4, f, g, t, x;
            if (r == 0) { f = (b & c) | (~b & d); g = j; }
            else if (r == 1) { f = (d & b) | (~d & c); g = (5 * j + 1) & 15; }
            else if (r == 2) { f = b ^ c ^ d; g = (3 * j + 5) & 15; }
            else { f = c ^ (b | ~d); g = (7 * j) & 15; }
            x = (a + f + K[j] + M[i + g]) | 0;
            t = S[r * 4 + (j & 3)];
            a = d; d = c; c = b;
            b = (b + ((x << t) | (x >>> (32 - t)))) | 0;
        }
        h[0] = (h[0] + a) | 0; h[1] = (h[1] + b) | 0; h[2] = (h[2] + c) | 0; h[3] = (h[3] + d) | 0;
    }
    var hex = "";
    for (i = 0; i < 16; i++) hex += ((h[i >> 2] >>> (i % 4 * 8)) & 255 | 256).toString(16).substring(1);
    return hex;
}
