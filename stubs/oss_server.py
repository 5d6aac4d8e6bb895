"""Stand-in for Aliyun OSS's and Qiniu Kodo's servers, for local runs and tests only.
Keeps objects in memory and serves the calls that AliyunService and QiniuService make.
Usage: python3 stubs/oss_server.py [port]   (listens on 127.0.0.1, default port 9000)"""
import base64, email.parser, email.policy, hashlib, json, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit
from xml.sax.saxutils import escape

store = {}  # (bucket, key) -> (data, time)


def b64(s):
    return base64.urlsafe_b64decode(s + '=' * (-len(s) % 4)).decode()


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def reply(self, code, body=b'', ctype='application/xml', headers=()):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.send_header('X-Reqid', str(time.time_ns()))
        for h in headers:
            self.send_header(*h)
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        if self.headers.get('Transfer-Encoding', '').lower() == 'chunked':
            data = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0], 16)
                data += self.rfile.read(size)
                self.rfile.readline()
                if not size:
                    return data
        return self.rfile.read(int(self.headers.get('Content-Length', 0)))

    def split(self):
        url = urlsplit(self.path)
        bucket, _, key = url.path[1:].partition('/')
        return bucket, unquote(key), {k: v[0] for k, v in parse_qs(url.query).items()}

    def listing(self, bucket, prefix):
        return sorted((k, v) for (b, k), v in store.items() if b == bucket and k.startswith(prefix))

    def json(self, obj):
        self.reply(200, json.dumps(obj).encode(), 'application/json')

    def do_PUT(self):
        data = self.body()
        store[self.split()[:2]] = (data, time.time())
        self.reply(200, headers=[('ETag', '"%s"' % hashlib.md5(data).hexdigest().upper())])

    def do_DELETE(self):
        store.pop(self.split()[:2], None)
        self.reply(204)

    def do_GET(self):
        bucket, key, query = self.split()
        if bucket == 'v3':
            host = {'src': {'main': ['http://%s:%d' % self.server.server_address]}}
            self.json({'hosts': [dict(ttl=86400, region='z0', **{s: host for s in ('up', 'io', 'rs', 'rsf', 'api', 'uc')})]})
        elif bucket == 'list':
            self.json({'items': [{'key': k, 'fsize': len(d), 'hash': hashlib.md5(d).hexdigest(), 'putTime': int(t * 1e7)}
                                 for k, (d, t) in self.listing(query['bucket'], query.get('prefix', ''))]})
        elif key:
            if (bucket, key) in store:
                self.reply(200, store[bucket, key][0], 'application/octet-stream')
            else:
                self.reply(404, b'<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>')
        else:
            prefix = query.get('prefix', '')
            items = ''.join('<Contents><Key>%s</Key><LastModified>%s</LastModified><ETag>"%s"</ETag><Size>%d</Size>'
                            '<StorageClass>Standard</StorageClass><Owner><ID/><DisplayName/></Owner></Contents>'
                            % (escape(k), time.strftime('%Y-%m-%dT%H:%M:%S.000Z', time.gmtime(t)), hashlib.md5(d).hexdigest().upper(), len(d))
                            for k, (d, t) in self.listing(bucket, prefix))
            self.reply(200, ('<ListBucketResult><Name>%s</Name><Prefix>%s</Prefix><MaxKeys>1000</MaxKeys>'
                             '<IsTruncated>false</IsTruncated>%s</ListBucketResult>' % (bucket, escape(prefix), items)).encode())

    def do_POST(self):
        data = self.body()
        if self.path.startswith('/delete/'):
            bucket, _, key = b64(self.path[8:]).partition(':')
            store.pop((bucket, key), None)
            return self.json({})
        form = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b'Content-Type: ' + self.headers['Content-Type'].encode() + b'\r\n\r\n' + data)
        fields = {p.get_param('name', header='content-disposition'): p.get_payload(decode=True) for p in form.iter_parts()}
        bucket = json.loads(b64(fields['token'].decode().split(':')[2]))['scope'].split(':')[0]
        key = fields['key'].decode()
        store[bucket, key] = (fields['file'], time.time())
        self.json({'key': key, 'hash': hashlib.md5(fields['file']).hexdigest()})


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 9000), Handler).serve_forever()
