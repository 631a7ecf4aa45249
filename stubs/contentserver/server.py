#!/usr/bin/env python3
"""Stand-in for the MediaHub content server (mediahub.example and its CMS host) and for the
directions web service the map screen calls. Python 3 standard library only.

  python3 stubs/contentserver/server.py --dir <state-dir> [--port 443]
"""
import argparse, datetime, io, json, math, os, re, shutil, sqlite3, ssl, struct, subprocess, sys, threading, zipfile, zlib
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
HOSTS_FILE = os.path.join(HERE, '..', 'hosts')
CMS_HOST = 'cms.mediahub.example'
DBS = {'main': ('database-download.sqlite', 'schema-download.sql'), 'content': ('content.sqlite', 'schema-content.sql'),
       'conf': ('conferenceInfo.sqlite', 'schema-conference.sql'), 'srv': ('server.sqlite', 'schema-server.sql')}
SKIN = ['back.png', 'mid.png', 'midalt.png', 'long.png', 'bottomNavBarAlpha.png', 'AddToAgenda.png', 'tweet.png',
        'infoButton.png', 'topBarHome.png', 'topBarAndroid.png', 'slideButton.png', 'slideButton1.png',
        'DefaultWelcome5.png', 'icon.png']
# (name part, width, height): first match wins.
SIZES = [('screen-iPad', 768, 1024), ('screen5', 640, 1136), ('bg-', 640, 1136), ('DefaultWelcome', 640, 1136),
         ('ipad', 1536, 420), ('banner', 640, 210), ('topBar', 640, 120), ('bottomNav', 640, 100),
         ('sponsor', 640, 100), ('slideButton', 300, 60), ('long', 300, 60), ('mid', 200, 60), ('back', 120, 60),
         ('page-', 640, 360), ('logo-', 240, 120), ('user-', 200, 200), ('event-', 160, 160),
         ('tweet', 64, 32), ('infoButton', 52, 32), ('AddToAgenda', 48, 48)]


# ---------------------------------------------------------------- data
class Data:
    def __init__(self, state):
        self.state, self.lock, self.sig = state, threading.Lock(), None

    def path(self, key):
        return os.path.join(self.state, DBS[key][0])

    def signature(self):
        files = [os.path.join(HERE, f) for _, f in DBS.values()] + [os.path.join(HERE, 'seed.sql'),
                                                                     os.path.join(self.state, 'extra.sql')]
        return tuple(os.path.getmtime(f) if os.path.exists(f) else None for f in files)

    def ensure(self):
        with self.lock:
            sig = self.signature()
            if sig != self.sig:
                self.build()
                self.sig = sig

    def build(self):
        tmp = {k: self.path(k) + '.tmp' for k in DBS}
        for k, (_, schema) in DBS.items():
            if os.path.exists(tmp[k]):
                os.remove(tmp[k])
            con = sqlite3.connect(tmp[k])
            con.executescript(read(os.path.join(HERE, schema)))
            con.close()
        con = sqlite3.connect(tmp['main'])
        for k in ('content', 'conf', 'srv'):
            con.execute('ATTACH DATABASE ? AS ' + k, (tmp[k],))
        con.executescript(read(os.path.join(HERE, 'seed.sql')))
        extra = os.path.join(self.state, 'extra.sql')
        if os.path.exists(extra):
            con.executescript(read(extra))
        con.commit()
        con.close()
        for k in DBS:
            os.replace(tmp[k], self.path(k))

    def rows(self, key, sql, args=()):
        self.ensure()
        con = sqlite3.connect('file:%s?mode=ro' % self.path(key), uri=True)
        con.row_factory = sqlite3.Row
        try:
            return con.execute(sql, args).fetchall()
        finally:
            con.close()

    def one(self, key, sql, args=()):
        r = self.rows(key, sql, args)
        return r[0] if r else None

    def blob(self, key):
        self.ensure()
        with self.lock:
            with open(self.path(key), 'rb') as f:
                return f.read()

    def uploads(self):
        """Every /uploads/ name the data refers to."""
        names = set()
        for sql in ('SELECT pictureURL FROM users', 'SELECT companylogoURL FROM users', 'SELECT pageMainImgURL FROM pages',
                    'SELECT itemImage FROM menuItems', 'SELECT itemIconImage FROM menuItems', 'SELECT eventIcon FROM events',
                    'SELECT iphone5GraphicURL FROM sponsorGraphics', 'SELECT ipadProGraphicURL FROM sponsorGraphics',
                    'SELECT internalURL FROM abstracts'):
            names.update(r[0][len('/uploads/'):] for r in self.rows('main', sql) if r[0] and r[0].startswith('/uploads/'))
        return names

    def skin(self):
        """Images the screens read by fixed name from the data folder."""
        names = set(SKIN)
        for r in self.rows('main', 'SELECT eventID, headerBannerAndroid, headerBannerHome FROM events'):
            names.update(['%sscreen5.png' % r[0], '%sscreen-iPad.png' % r[0], r[1], r[2]])
        for r in self.rows('main', 'SELECT filename, filenameIPad FROM bottomGraphics'):
            names.update(r)
        for r in self.rows('main', 'SELECT DISTINCT a.AppButtonID FROM menuItems a JOIN menus b ON a.menuID = b.menuID '
                                   "WHERE b.menuPosition = 'Side' AND a.parentID = 0"):
            names.add('slideButton%s.png' % r[0])
        return sorted(n for n in names if n and '/' not in n)


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


# ---------------------------------------------------------------- images (one solid light shape each)
# Images that the app shows as a button with no text of its own carry a word saying what it does.
WORDS = {'tweet.png': 'TWEET', 'infoButton.png': 'INFO', 'AddToAgenda.png': 'ADD'}
FONT = {  # 5x7, one hex byte per row, bit 4 = left column
    'A': '0E11111F111111', 'D': '1E11111111111E', 'E': '1F10101E10101F', 'F': '1F10101E101010', 'I': '0E04040404040E',
    'N': '11111915131111', 'O': '0E11111111110E', 'T': '1F040404040404', 'W': '1111111515150A'}
FONT = {k: bytes.fromhex(v) for k, v in FONT.items()}


def png(name):
    w, h = next(((sw, sh) for key, sw, sh in SIZES if key.lower() in name.lower()), (96, 96))
    # the skin's images share screens (and a control's highlighted image follows its normal one in SKIN):
    # their hues lie far apart; other images take a hue from their name
    hue = SKIN.index(name) * 137 % 360 if name in SKIN else zlib.crc32(name.encode()) % 360
    px = bytearray(bytes(hsv(hue, 0.3, 0.95)) * (w * h))
    word = WORDS.get(name, '')
    scale = max(1, min((w - 4) // max(1, 6 * len(word)), (h - 4) // 8))
    x0, y0 = (w - 6 * len(word) * scale) // 2, (h - 7 * scale) // 2
    ink = bytes(hsv(hue, 0.8, 0.3))
    for i, ch in enumerate(word):
        for row, bits in enumerate(FONT[ch]):
            for col in range(5):
                if bits & (16 >> col):
                    for dy in range(scale):
                        y, x = y0 + row * scale + dy, x0 + (i * 6 + col) * scale
                        px[(y * w + x) * 3:(y * w + x + scale) * 3] = ink * scale
    raw = b''.join(b'\0' + bytes(px[y * w * 3:(y + 1) * w * 3]) for y in range(h))

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 6)) + chunk(b'IEND', b''))


def hsv(hue, s, v):
    c = v * s
    x = c * (1 - abs((hue / 60) % 2 - 1))
    r, g, b = [(c, x, 0), (x, c, 0), (0, c, x), (0, x, c), (x, 0, c), (c, 0, x)][int(hue // 60) % 6]
    return tuple(int((n + v - c) * 255) for n in (r, g, b))


# ---------------------------------------------------------------- PDFs
def pdf(pages):
    """pages: list of (title, lines). One Helvetica text page each."""
    esc = lambda s: s.replace('\\', '\\\\').replace('(', '\\(').replace(')', '\\)').encode('latin-1', 'replace')
    objs = [b'<< /Type /Catalog /Pages 2 0 R >>', None, b'<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    kids = []
    for title, lines in pages:
        stream = b'BT /F1 18 Tf 72 760 Td (' + esc(title) + b') Tj /F1 11 Tf 0 -30 Td 15 TL'
        for line in lines:
            stream += b' (' + esc(line) + b") '"
        stream += b' ET'
        objs.append(b'<< /Length %d >>\nstream\n' % len(stream) + stream + b'\nendstream')
        objs.append(b'<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> '
                    b'/Contents %d 0 R >>' % (len(objs)))
        kids.append(len(objs))
    objs[1] = b'<< /Type /Pages /Kids [%s] /Count %d >>' % (b' '.join(b'%d 0 R' % k for k in kids), len(kids))
    out, offsets = b'%PDF-1.4\n', []
    for i, body in enumerate(objs, 1):
        offsets.append(len(out))
        out += b'%d 0 obj\n' % i + body + b'\nendobj\n'
    xref = len(out)
    out += b'xref\n0 %d\n0000000000 65535 f \n' % (len(objs) + 1) + b''.join(b'%010d 00000 n \n' % o for o in offsets)
    return out + b'trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objs) + 1, xref)


def wrap(text, width=85):
    words, lines, line = re.sub(r'<[^>]+>', ' ', text or '').split(), [], ''
    for word in words:
        if len(line) + len(word) + 1 > width:
            lines.append(line)
            line = word
        else:
            line = (line + ' ' + word).strip()
    return lines + [line] if line else lines


# ---------------------------------------------------------------- directions
def encode_polyline(points):
    out, prev = [], (0, 0)
    for lat, lng in points:
        cur = (int(round(lat * 1e5)), int(round(lng * 1e5)))
        for d in (cur[0] - prev[0], cur[1] - prev[1]):
            v = ~(d << 1) if d < 0 else d << 1
            while v >= 0x20:
                out.append(chr((0x20 | (v & 0x1f)) + 63))
                v >>= 5
            out.append(chr(v + 63))
        prev = cur
    return ''.join(out)


def metres(a, b):
    p1, p2 = math.radians(a[0]), math.radians(b[0])
    dp, dl = p2 - p1, math.radians(b[1] - a[1])
    h = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(h))


def directions(q):
    try:
        o = tuple(float(v) for v in q['origin'].split(','))
        d = tuple(float(v) for v in q['destination'].split(','))
        assert len(o) == len(d) == 2
    except (KeyError, ValueError, AssertionError):
        return {'status': 'INVALID_REQUEST', 'routes': []}
    mode = q.get('mode', 'driving')
    speed = 1.4 if mode == 'walking' else 11.0
    mid_lat = o[0] + (d[0] - o[0]) / 2
    corners = [o, (mid_lat, o[1]), (mid_lat, d[1]), d]
    ns = lambda a, b: 'north' if b[0] >= a[0] else 'south'
    ew = lambda a, b: 'east' if b[1] >= a[1] else 'west'
    right = (ns(o, d) == 'north') == (ew(o, d) == 'east')
    words = ['Head <b>%s</b>' % ns(o, d), 'Turn <b>%s</b> to head <b>%s</b>' % ('right' if right else 'left', ew(o, d)),
             'Turn <b>%s</b> and continue <b>%s</b> to your destination' % ('left' if right else 'right', ns(o, d))]
    steps, total = [], 0
    for i in range(3):
        a, b = corners[i], corners[i + 1]
        pts = [(a[0] + (b[0] - a[0]) * k / 4, a[1] + (b[1] - a[1]) * k / 4) for k in range(5)]
        m = metres(a, b)
        total += m
        steps.append({'html_instructions': words[i], 'distance': dist(m), 'duration': dur(m / speed),
                      'start_location': {'lat': a[0], 'lng': a[1]}, 'end_location': {'lat': b[0], 'lng': b[1]},
                      'polyline': {'points': encode_polyline(pts)}, 'travel_mode': mode.upper()})
    leg = {'distance': dist(total), 'duration': dur(total / speed), 'start_location': steps[0]['start_location'],
           'end_location': steps[-1]['end_location'], 'start_address': '%.5f,%.5f' % o,
           'end_address': '%.5f,%.5f' % d, 'steps': steps}
    return {'status': 'OK', 'routes': [{'summary': 'Stand-in route', 'legs': [leg],
                                        'overview_polyline': {'points': encode_polyline(corners)}}]}


def dist(m):
    return {'value': int(m), 'text': '%.1f km' % (m / 1000) if m >= 1000 else '%d m' % m}


def dur(s):
    return {'value': int(s), 'text': '%d mins' % max(1, round(s / 60))}


# ---------------------------------------------------------------- HTTP
AUTH_MODES = {'': 'email&password', 'email': 'email', 'username': 'username', 'username-password': 'username&password',
              'code': 'code', 'eventPassword': 'eventPassword', 'userPassword': 'userPassword'}


class Handler(BaseHTTPRequestHandler):
    server_version = 'MediaHubStandIn/1.0'

    def do_GET(self):
        self.route()

    def do_POST(self):
        self.form = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        self.route()

    def route(self):
        data = self.server.data
        url = urllib.parse.urlsplit(self.path)
        path = urllib.parse.unquote(url.path)
        q = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True))
        if self.command == 'POST' and 'form-urlencoded' in (self.headers.get('Content-Type') or ''):  # a login posts its password
            q.update(urllib.parse.parse_qsl(self.form.decode(), keep_blank_values=True))
        parts = [p for p in path.split('/') if p != '']
        try:
            if path == '/appsDownload.php':
                return self.apps(q)
            if path == '/indexDownload.php':
                return self.app_info(q)
            if path == '/maps/api/directions/json':
                return self.json(directions(q))
            if path == '/device/api/release':
                rel = os.path.join(data.state, 'release')
                return self.send(200, (read(rel).strip() if os.path.exists(rel) else '1').encode(), 'text/plain')
            if len(parts) == 2 and parts[1] == 'database-download.sqlite' and \
                    data.one('srv', 'SELECT 1 FROM apps WHERE publicFolder = ?', (parts[0],)):
                return self.send(200, data.blob('main'), 'application/x-sqlite3')
            if path == '/content/content.sqlite':
                return self.send(200, data.blob('content'), 'application/x-sqlite3')
            if path == '/uploads/conferenceInfo.sqlite':
                return self.send(200, data.blob('conf'), 'application/x-sqlite3')
            if path == '/uploads/skin.zip':
                return self.skin()
            if len(parts) == 2 and parts[0] == 'uploads' and parts[1] in data.uploads():
                return self.upload(parts[1])
            if len(parts) == 2 and parts[0] == 'images' and \
                    data.one('content', 'SELECT 1 FROM sectionImages WHERE filename = ?', (parts[1],)):
                return self.send(200, png(parts[1]), 'image/png')
            if path.startswith('/device/api/auth-check') and len(parts) <= 4:
                return self.auth(parts[3] if len(parts) == 4 else '', q)
            if len(parts) == 6 and parts[:2] == ['device', 'post'] and parts[4] == 'FCM':
                return self.device_token(parts[2], parts[3], parts[5])
            if len(parts) == 7 and parts[:3] == ['device', 'user', 'update']:
                return self.user_update(parts[3], parts[4], parts[5], parts[6])
            if path == '/device/email':
                return self.email(q)
            if path == '/device/api/question-api':
                return self.question(q)
            if len(parts) in (5, 6) and parts[:2] == ['device', 'briefcase-send'] and parts[4] == 'Briefcase':
                return self.briefcase(parts[2], parts[3], parts[5] if len(parts) == 6 else '', q)
            if len(parts) == 5 and parts[:4] == ['device', 'api', 'business-card', 'create']:
                return self.business_card(parts[4], q)
        except (ValueError, KeyError) as e:
            return self.json({'status': 'error', 'message': str(e)}, 400)
        except Exception as e:  # e.g. a broken extra.sql
            self.log_error('%s: %s', type(e).__name__, e)
            return self.json({'status': 'error', 'message': str(e)}, 500)
        self.send(404, b'Not found\n', 'text/plain')

    # ------------------------------------------------ responses
    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def json(self, obj, code=200):
        self.send(code, json.dumps(obj).encode(), 'application/json')

    def log_message(self, fmt, *args):
        line = '%s %s %s\n' % (datetime.datetime.now().isoformat(timespec='seconds'), self.address_string(), fmt % args)
        with self.server.log_lock, open(os.path.join(self.server.data.state, 'server.log'), 'a') as f:
            f.write(line)

    def keep(self, kind, record):
        record = dict(record, time=datetime.datetime.now().isoformat(timespec='seconds'))
        kept = os.path.join(self.server.data.state, 'kept')
        path = os.path.join(kept, kind + '.jsonl')
        with self.server.log_lock:
            os.makedirs(kept, exist_ok=True)
            with open(path, 'a') as f:
                f.write(json.dumps(record) + '\n')
            with open(path) as f:
                return sum(1 for _ in f)

    def base(self, host):
        port = (self.headers.get('Host') or '').rpartition(':')[2]
        return 'https://' + host + (':' + port if port.isdigit() and port != '443' else '')

    # ------------------------------------------------ app settings
    def apps(self, q):
        if not q.get('secKey14'):
            return self.json({'status': 'denied'}, 403)
        term = '%' + q.get('search', '') + '%'
        rows = self.server.data.rows('srv', 'SELECT appID, name, searchTerm, des FROM apps WHERE searchTerm LIKE ? '
                                            'ORDER BY appID', (term,))
        self.json([{'appID': str(r['appID']), 'name': r['name'], 'searchTerm': r['searchTerm'], 'des': r['des']}
                   for r in rows])

    def app_info(self, q):
        data = self.server.data
        app = data.one('srv', 'SELECT * FROM apps WHERE appID = ?', (int(q.get('appID') or 0),))
        if not q.get('secKey14') or app is None:
            return self.json({'status': 'unknown app'}, 404)
        event = data.one('main', 'SELECT eventAPIKey FROM events WHERE appID = ? AND eventStatus = 1 '
                                 'ORDER BY eventStartDateTime', (app['appID'],))
        cms = self.base(CMS_HOST)
        self.json({'CMS_URL': cms, 'CHAT_PREFIX': app['chatPrefix'], 'AppApiKey': app['appApiKey'],
                   'PUBLIC_FOLDER': app['publicFolder'], 'EventApiKey': event[0] if event else '',
                   'FONTCOLOR': app['fontColor'], 'ALTCOLOR': app['altColor'], 'HEADERCOLOR': app['headerColor'],
                   'SIDECOLOR': app['sideColor'], 'CONFERENCE_URL': cms + '/uploads/conferenceInfo.sqlite',
                   'CONTENT_URL': cms + '/content/content.sqlite', 'IMAGEPATH': cms + '/uploads/'})

    def skin(self):
        buf = io.BytesIO()
        with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
            for name in self.server.data.skin():
                z.writestr(name, png(name))
        self.send(200, buf.getvalue(), 'application/zip')

    def upload(self, name):
        if not name.lower().endswith('.pdf'):
            return self.send(200, png(name), 'image/png')
        a = self.server.data.one('main', 'SELECT a.*, e.eventName FROM abstracts a LEFT JOIN events e ON '
                                         'a.eventID = e.eventID WHERE a.internalURL = ?', ('/uploads/' + name,))
        first = ['By ' + a['abstractAuthor'], a['eventName'] or '', ''] + wrap(a['abstractContent'])
        second = ['Type: ' + a['abstractType'], 'Topic: ' + a['abstractSearchOne'], 'Track: ' + a['abstractSearchTwo'],
                  'Tags: ' + a['abstractTags'], '', 'Document %d of the %s library.' % (a['abstractID'], a['eventName'])]
        self.send(200, pdf([(a['abstractTitle'], first), (a['abstractTitle'] + ' - details', second)]),
                  'application/pdf')

    # ------------------------------------------------ login and device
    def user_by_key(self, key):
        return self.server.data.one('main', 'SELECT * FROM users WHERE userAPIKey = ? AND userAPIKey <> ?', (key, ''))

    def auth(self, suffix, q):
        data, mode = self.server.data, AUTH_MODES.get(suffix)
        event = data.one('main', 'SELECT eventID, attendeeIDMode FROM events WHERE eventAPIKey = ?',
                         (q.get('eventAPIKey', ''),))
        user = None
        if event and mode and mode == event['attendeeIDMode']:
            sql = {'email&password': ('lower(u.email) = lower(?) AND l.password = ?', ('email', 'password')),
                   'email': ('lower(u.email) = lower(?)', ('email',)),
                   'username': ('lower(u.username) = lower(?)', ('username',)),
                   'username&password': ('lower(u.username) = lower(?) AND l.password = ?', ('username', 'password')),
                   'code': ('upper(l.code) = upper(?)', ('code',)),
                   'userPassword': ('l.password = ?', ('userPassword',)),
                   'eventPassword': ('u.id IN (SELECT userID FROM srv.eventPasswords WHERE eventID = ? AND password = ?)',
                                     ('eventID', 'eventPassword'))}[mode]
            args = [event['eventID'] if k == 'eventID' else q.get(k, '').strip() for k in sql[1]]
            if all(a != '' for a in args):
                con = sqlite3.connect('file:%s?mode=ro' % data.path('main'), uri=True)
                con.execute('ATTACH DATABASE ? AS srv', (data.path('srv'),))
                user = con.execute('SELECT u.id, u.userAPIKey FROM users u LEFT JOIN srv.logins l ON l.userID = u.id '
                                   'JOIN usersToEvents e ON e.userID = u.id JOIN role_user r ON r.user_id = u.id '
                                   'WHERE e.eventID = ? AND ' + sql[0],
                                   [event['eventID']] + args).fetchone()
                con.close()
        self.keep('auth', {'mode': mode, 'eventAPIKey': q.get('eventAPIKey', ''), 'ok': bool(user),
                           'userID': user[0] if user else None,
                           **{k: v for k, v in q.items() if 'assword' not in k and k != 'eventAPIKey'}})
        if not user:
            return self.json({'status': 'denied', 'message': 'Login details not recognised'}, 403)
        self.json({'userID': str(user[0]), 'userAPIKey': user[1], 'eventID': str(event['eventID'])})

    def device_token(self, app_key, token, bc_id):
        if not self.server.data.one('srv', 'SELECT 1 FROM apps WHERE appApiKey = ?', (app_key,)):
            return self.json({'status': 'unknown app'}, 404)
        user = self.server.data.one('main', 'SELECT id FROM users WHERE id = ?', (int(bc_id),))
        self.keep('device-token', {'appApiKey': app_key, 'token': token, 'platform': 'FCM', 'bcID': int(bc_id),
                                   'knownUser': bool(user)})
        self.json({'status': 'ok', 'bcID': int(bc_id)})

    def user_update(self, bc_id, token, field, value):
        user = self.user_by_key(token)
        if not user or str(user['id']) != bc_id:
            return self.json({'status': 'denied'}, 403)
        self.keep('user-update', {'bcID': int(bc_id), 'field': field, 'value': value})
        self.json({'status': 'updated', 'userID': user['id'], field: value})

    # ------------------------------------------------ things the app sends
    def email(self, q):
        if not re.fullmatch(r'[^@\s]+@[^@\s]+\.[^@\s]+', q.get('email', '')):
            return self.json({'status': 'error', 'message': 'invalid email address'}, 400)
        user = self.user_by_key(q.get('userAPIKey', ''))
        self.keep('email', dict(q, userID=user['id'] if user else None))
        self.json({'status': 'sent', 'to': q['email'], 'subject': q.get('subject', '')})

    def question(self, q):
        data = self.server.data
        event = data.one('main', 'SELECT eventID FROM events WHERE eventAPIKey = ?', (q.get('eventAPIKey', ''),))
        page = data.one('main', 'SELECT pageTitle FROM pages WHERE pageID = ?', (int(q.get('pageID') or 0),))
        if not event or not page or not q.get('questionText', '').strip():
            return self.json({'status': 'error', 'message': 'unknown event or session, or empty question'}, 400)
        n = self.keep('question', q)
        self.json({'status': 'received', 'questionID': n, 'session': page[0]})

    def briefcase(self, event_key, email, ids, q):
        data = self.server.data
        user = self.user_by_key(q.get('userAPIKey', ''))
        event = data.one('main', 'SELECT eventID FROM events WHERE eventAPIKey = ?', (event_key,))
        wanted = [int(i) for i in ids.split(',') if i.strip()]
        docs = [r[0] for i in wanted for r in data.rows('main', 'SELECT abstractTitle FROM abstracts WHERE abstractID = ?',
                                                          (i,))]
        ok = user and event and docs and len(docs) == len(wanted) and '@' in email
        self.keep('briefcase', {'eventAPIKey': event_key, 'email': email, 'abstractIDs': wanted, 'accepted': bool(ok),
                                'userID': user['id'] if user else None, **q})
        if not ok:
            return self.send(403, b'denied\n', 'text/plain')
        self.send(200, ('Sent %d document(s) to %s: %s\n' % (len(docs), email, '; '.join(docs))).encode(), 'text/plain')

    def business_card(self, token, q):
        user = self.user_by_key(token)
        if not user:
            return self.json({'status': 'denied'}, 403)
        n = self.keep('business-card', dict(q, ownerID=user['id']))
        self.json({'ID': str(1000 + n), 'status': 'created'})


# ---------------------------------------------------------------- start
def hostnames():
    names = []
    for line in read(HOSTS_FILE).splitlines():
        names += [n for n in line.split('#')[0].split()[1:] if n not in names]
    return names


def certificate(state):
    cert, key, store = (os.path.join(state, n) for n in ('cert.pem', 'key.pem', 'truststore.p12'))
    if not os.path.exists(cert):
        san = ','.join(['DNS:' + n for n in hostnames()] + ['IP:127.0.0.1'])
        subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-sha256', '-days', '3650',
                        '-keyout', key, '-out', cert, '-subj', '/CN=mediahub.example', '-addext',
                        'subjectAltName=' + san], check=True, capture_output=True)
        if os.path.exists(store):
            os.remove(store)
    if not os.path.exists(store):
        home = os.environ.get('JAVA_HOME')
        keytool = os.path.join(home, 'bin', 'keytool') if home else shutil.which('keytool')
        subprocess.run([keytool, '-importcert', '-noprompt', '-alias', 'mediahub-standin', '-file', cert,
                        '-keystore', store, '-storetype', 'PKCS12', '-storepass', 'changeit'], check=True,
                       capture_output=True)
    return cert, key


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument('--dir', required=True)
    ap.add_argument('--port', type=int, default=443)
    args = ap.parse_args()
    state = os.path.abspath(args.dir)
    os.makedirs(state, exist_ok=True)
    cert, key = certificate(state)
    data = Data(state)
    data.ensure()
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    server.daemon_threads = True
    server.data, server.log_lock = data, threading.Lock()

    def handle_error(request, address):  # e.g. a client that does not trust the certificate
        with server.log_lock, open(os.path.join(state, 'server.log'), 'a') as f:
            f.write('%s %s connection error: %s\n' % (datetime.datetime.now().isoformat(timespec='seconds'),
                                                      address[0], sys.exc_info()[1]))
    server.handle_error = handle_error
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    server.socket = ctx.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    with open(os.path.join(state, 'ready'), 'w') as f:
        f.write('https://127.0.0.1:%d\n' % args.port)
    server.serve_forever()


if __name__ == '__main__':
    main()
