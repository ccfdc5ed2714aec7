/*
 * Encrypts a password for the portal servlets, which URL-decode the posted value and then decrypt it
 * with RSAEncryptionUtility (RSA/ECB/PKCS1Padding, Base64): RSA with PKCS#1 v1.5 padding under the
 * Base64 X.509 public key the page is given, Base64 encoded, then URL-encoded.
 */
function portalEncrypt(publicKeyB64, text) {
	function read(b, p) {
		var tag = b[p++], len = b[p++];
		if (len & 0x80) {
			var n = len & 0x7f;
			len = 0;
			while (n-- > 0) len = len * 256 + b[p++];
		}
		return { tag: tag, start: p, end: p + len };
	}
	function toBig(bytes) {
		var hex = '';
		for (var i = 0; i < bytes.length; i++) hex += (bytes[i] < 16 ? '0' : '') + bytes[i].toString(16);
		return hex.length ? BigInt('0x' + hex) : 0n;
	}
	function modPow(b, e, m) {
		var r = 1n;
		b %= m;
		while (e > 0n) {
			if (e & 1n) r = (r * b) % m;
			b = (b * b) % m;
			e >>= 1n;
		}
		return r;
	}
	var der = Uint8Array.from(atob(publicKeyB64), function (c) { return c.charCodeAt(0); });
	var spki = read(der, 0);
	var alg = read(der, spki.start);
	var bits = read(der, alg.end);
	var key = read(der, bits.start + 1); // skip the unused-bits byte
	var nf = read(der, key.start), ef = read(der, nf.end);
	var nBytes = der.slice(nf.start, nf.end);
	while (nBytes.length > 0 && nBytes[0] === 0) nBytes = nBytes.slice(1);
	var n = toBig(nBytes), e = toBig(der.slice(ef.start, ef.end)), k = nBytes.length;

	var m = new TextEncoder().encode(text);
	if (m.length > k - 11) throw new Error('Password too long');
	var em = new Uint8Array(k);
	em[1] = 2;
	var ps = new Uint8Array(k - 3 - m.length);
	crypto.getRandomValues(ps);
	for (var i = 0; i < ps.length; i++) {
		while (ps[i] === 0) ps[i] = crypto.getRandomValues(new Uint8Array(1))[0];
	}
	em.set(ps, 2);
	em.set(m, 3 + ps.length);

	var c = modPow(toBig(em), e, n).toString(16);
	while (c.length < 2 * k) c = '0' + c;
	var out = '';
	for (var j = 0; j < k; j++) out += String.fromCharCode(parseInt(c.substr(2 * j, 2), 16));
	return encodeURIComponent(btoa(out));
}
