#!/usr/bin/env python3
"""Stand-in for the guide server that NetFile asks (the real one can't be had here).

Serves on 127.0.0.1:
  /guideinfo.html    the guide page: div.guideaddress (the PDF's address) and div.guidesize (its size in kb)
  /noaddress.html    a guide page without an address
  /DrawingGuide.pdf  a small one-page PDF
Run: python3 stubs/guide_server.py [PORT]   (0 or none picks a free port; the first line printed is the port)
Point the app at it with the setting drawing.guide.url=http://127.0.0.1:PORT/guideinfo.html
"""
import http.server
import sys


def make_pdf():
    text = b"BT /F1 18 Tf 72 720 Td (Drawing guide: pen, shapes, text, eraser, change.) Tj ET"
    objects = [
        b"<< /Type /Catalog /Pages 2 0 R >>",
        b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
        b" /Resources << /Font << /F1 5 0 R >> >> >>",
        b"<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text),
        b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    ]
    out = bytearray(b"%PDF-1.4\n")
    offsets = []
    for number, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n%s\nendobj\n" % (number, body)
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)
    for offset in offsets:
        out += b"%010d 00000 n \n" % offset
    out += b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)
    return bytes(out)


PDF = make_pdf()


class Handler(http.server.BaseHTTPRequestHandler):
    def page(self, address):
        size = "%.2f" % (len(PDF) / 1024.0)
        return ("<html><body><div class=\"guideaddress\">%s</div><div class=\"guidesize\">%s</div>"
                "</body></html>" % (address, size)).encode()

    def do_GET(self):
        port = self.server.server_address[1]
        if self.path == "/guideinfo.html":
            body, kind = self.page("http://127.0.0.1:%d/DrawingGuide.pdf" % port), "text/html; charset=utf-8"
        elif self.path == "/noaddress.html":
            body, kind = self.page(""), "text/html; charset=utf-8"
        elif self.path == "/DrawingGuide.pdf":
            body, kind = PDF, "application/pdf"
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    server = http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
