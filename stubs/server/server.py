# Stand-in for the TV backend, written for this build: it replaces the Kaltura OTT ("Phoenix")
# backend that the app talks to, with its three faces: the configuration service ("DMS",
# .../getconfig), the older JSON gateway (".../jsonpostgw.aspx?m=<Method>", the SessionGateway /
# JsonGW / EPGGW / AuthGW properties) and the Phoenix REST API (".../service/<service>/action/<action>"
# and ".../service/multirequest", the PhoenixSessionGateway property). Every answer is computed
# from the data files in data/ and from what earlier requests changed while it runs (sessions,
# recordings, lists, bookmarks, devices, users). Purchases always answer unpaid.
# Python 3 standard library only.  Start: python3 stubs/server/server.py --port 8480
import argparse, colorsys, json, os, re, struct, sys, threading, time, uuid, zlib
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
DAY = 86400

def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)

def now():
    return int(time.time())

def fmt(ts, pattern):
    return datetime.fromtimestamp(ts, timezone.utc).strftime(pattern)

epg_date = lambda ts: fmt(ts, '%d/%m/%Y %H:%M:%S')    # EPG programmes are read as "dd/MM/yyyy HH:mm:ss" UTC
rec_date = lambda ts: fmt(ts, '%Y%m%d%H%M%S')         # recordings as "yyyyMMddHHmmss" UTC
iso_date = lambda ts: fmt(ts, '%Y-%m-%dT%H:%M:%S')    # purchases and catalogue dates

def arg(body, *names, default=None):
    """A body field under any of the given names, case-insensitively (the request classes differ)."""
    low = {k.lower(): v for k, v in body.items()} if isinstance(body, dict) else {}
    return next((low[n.lower()] for n in names if low.get(n.lower()) not in (None, '')), default)

def as_list(v):
    return v if isinstance(v, list) else [] if v is None else [x for x in re.split('[,;]', str(v)) if x.strip()]

def to_int(v, default=0):
    try:
        return int(v)
    except (TypeError, ValueError):
        return default

# --- State: built from the data files at start, changed by requests
class Store:
    def __init__(self, base, days_back, days_fwd):
        self.lock = threading.RLock()
        self.base = base
        self.catalog = load('catalog.json')
        self.hh = load('household.json')
        self.config = load('config.json')
        self.types = self.catalog['mediaTypes']
        self.assets = {}          # media id -> asset
        self.programmes = {}      # epg id -> programme
        self.collections = {}     # Kaltura channel (curated list) id -> list of media ids
        self.sessions = {}        # ks / access token -> {user, udid}
        self.refresh = {}         # refresh token -> ks
        self.recordings = {}      # recording id -> recording
        self.series_recordings = {}
        self.lists = {}           # (user, listType) -> [media ids]   (old gateway lists)
        self.personal = {}        # personal list id -> personal list (Phoenix)
        self.bookmarks = {}       # (user, asset id, asset type) -> {position, finished, updated}
        self.users = {u['id']: dict(u) for u in self.hh['users']}
        self.dynamic = {u: dict(self.users[u].pop('dynamicData', {})) for u in self.users}   # user -> {key: value}
        self.devices = [dict(d) for d in self.hh['devices']]
        self.dms_devices = {d['udid'].lower() for d in self.devices}   # devices the configuration service knows
        self.next_id = 90000
        self._build(days_back, days_fwd)

    def new_id(self):
        with self.lock:
            self.next_id += 1
            return self.next_id

    def img(self, key):
        return '%s/images/%s.jpg' % (self.base, key)

    def _add(self, aid, kind, name, desc, metas, tags, duration=None, live=False):
        self.assets[aid] = {'id': aid, 'kind': kind, 'type': self.types[kind.title()], 'name': name,
                            'description': desc, 'start': 1500000000, 'end': 2000000000,
                            'metas': dict(metas, Deeplink='0'),      # none opens another app but a partner app's title (its deepLink)
                            'tags': tags, 'externalIds': {'epg_id': metas['epg_id']} if live else {},
                            'files': [] if duration is None else [{
                                'id': aid * 10 + 1, 'type': 'HLS_Main', 'duration': duration,
                                'url': '%s/play/%s/%d.m3u8' % (self.base, 'live' if live else 'vod', aid)}]}

    def _build(self, back, fwd):
        for ch in self.catalog['channels']:
            tags = {'Genre': [ch['genre']], 'Stream type': ['OTT']}
            if 'provider' in ch:
                tags['Provider'] = [ch['provider']]     # a provider's channel (the app finds it by its number, as its films name it)
            self._add(ch['id'], 'linear', ch['name'], ch['name'] + ' live channel',
                      {'Channel number': str(ch['number']), 'epg_id': str(ch['epgChannelId'])}, tags, 0, True)
            if ch.get('recordable', True):      # its recordings' file (the configuration's FilesFormat NPVR)
                self.assets[ch['id']]['files'].append({'id': ch['id'] * 10 + 2, 'type': 'HLS_NPVR', 'duration': 0,
                                                       'url': '%s/play/npvr/%d.m3u8' % (self.base, ch['id'])})
        for m in self.catalog['movies'] + self.catalog.get('appFilms', []):     # appFilms: a partner app's or pay-per-view, not on the Movies rail
            tags = {'Genre': m['genre'], 'Parental Rating': [m['rating']],
                    'Content tags': ['m_en=1', 'm_vod_ooh=1', 'g_d=1']}      # on demand, in and out of home, downloadable
            if 'advisory' in m:
                tags['Parental advisory'] = [m['advisory']]     # its advisory flags, a bit mask
            app = {'Subscription app': m['subscriptionApp']} if 'subscriptionApp' in m else {}    # a partner app's id, or ppv: a pay-per-view event
            if app and m['subscriptionApp'] != 'ppv':
                tags['App ID'] = [m['subscriptionApp']]
            if 'provider' in m:
                tags['Provider'] = [m['provider']]      # a channel's film: its provider's, the channel's catch-up
                tags['Content tags'].append('g_is_cu=1')
            self._add(m['id'], 'movie', m['name'], m['description'],
                      dict(app, **{'Release year': str(m['year']), 'Runtime': str(m['duration'] // 60), 'External ID': 'M%d' % m['id']}),
                      dict(tags, **{'Main cast': m.get('cast', []), 'Director': m.get('director', [])}, **m.get('tags', {})), m['duration'])     # and its own tags (ads)
            if 'deepLink' in m:     # watched in its partner app: its link's file in place of a stream, its metas say it opens on Android
                self.assets[m['id']]['metas'].update(Deeplink='1', DeeplinkAndroid='1')
                self.assets[m['id']]['files'] = [{'id': m['id'] * 10 + 3, 'type': 'android_Deep_Link', 'duration': m['duration'], 'url': m['deepLink']}]
        for s in self.catalog['series']:
            tags = {'Genre': s['genre'], 'Parental Rating': [s['rating']], 'Series ID': [s['seriesId']],
                    'Series name': [s['name']], 'Content tags': ['m_en=1', 'm_vod_ooh=1', 'g_d=1'],   # downloadable, as the films
                    'Main cast': s.get('cast', []), 'Director': s.get('director', [])}
            self._add(s['id'], 'series', s['name'], s['description'], {}, tags)
            eid = s['id'] * 10
            s['aired'] = []         # (season, episode, External ID) in order, as a channel airs them
            for season in s['seasons']:
                for n, title in enumerate(season['episodes'], 1):
                    eid += 1
                    s['aired'].append((season['number'], n, 'E%d' % eid))
                    self._add(eid, 'episode', s['name'], '%s, season %d episode %d: %s' % (
                        s['name'], season['number'], n, title), {'Season number': str(season['number']),
                        'Episode number': str(n), 'Episode title': title, 'Runtime': '45',
                        'External ID': 'E%d' % eid}, tags, 2700)
        by_kind = lambda k: sorted(a['id'] for a in self.assets.values() if a['kind'] == k)
        self.collections = {900: by_kind('linear'), 901: sorted(m['id'] for m in self.catalog['movies']), 902: by_kind('series'),
                            903: by_kind('episode')}
        self.collection_names = {900: 'All channels', 901: 'Movies', 902: 'Series', 903: 'Episodes'}
        for s in self.catalog['subscriptions']:     # a subscription's folder and the curated channel of its films
            self._add(s['id'], 'folder', s['name'], s['description'], dict({'Subscription ID': s['subscriptionId'],
                      'Folder channels': str(s['channel']), 'Subscription type': s['type']},
                      **{k: s[f] for k, f in (('Disclaimer', 'disclaimer'), ('Subscription app', 'subscriptionApp'), ('Post purchase action', 'postPurchaseAction')) if f in s},
                      **({'Folder background': s['background']['type'], 'Folder background sound': s['background']['sound'],
                              'Runtime': str(s['background']['minutes'])}
                         if 'background' in s else {})),     # its header video: the stream under its tag of the Main file format
                      {'HLS_Main': ['%s/play/folder/%d.m3u8' % (self.base, s['id'])]} if 'background' in s else {})
            self.collections[s['channel']], self.collection_names[s['channel']] = s['movies'], s['name']
        for b in self.catalog.get('bundles', []):    # a bundle's folder (its collection id) and the curated channel of its films
            self._add(b['id'], 'folder', b['name'], b['description'], {'Collection ID': b['collectionId']}, {})
            self.collections[b['channel']], self.collection_names[b['channel']] = b['movies'], b['name']
        if self.catalog.get('bundles'):              # the menu's rail of the bundles' folders
            rail = self.catalog['bundlesChannel']
            self.collections[rail], self.collection_names[rail] = [b['id'] for b in self.catalog['bundles']], 'Bundles'
        # programmes: each channel's schedule repeated from days_back before today to days_fwd after
        day0 = now() // DAY * DAY
        for ch in self.catalog['channels']:
            series = ch.get('series')
            aired = next((s['aired'] for s in self.catalog['series'] if series and s['seriesId'] == series['seriesId']), [])
            films = {m['name']: 'M%d' % m['id'] for m in self.catalog['movies'] if 'provider' in ch and m.get('provider') == ch['provider']}
            episode = 0
            start = day0 - back * DAY
            i = 0
            while start < day0 + (fwd + 1) * DAY:
                title, minutes, genre, *extra = ch['schedule'][i % len(ch['schedule'])]     # a film: its year and rating; its cast and directors
                film, people = [x for x in extra if not isinstance(x, dict)], next((x for x in extra if isinstance(x, dict)), {})
                pid = ch['epgChannelId'] * 1000000 + i + 1
                p = {'id': pid, 'channel': ch['id'], 'epgChannelId': ch['epgChannelId'], 'name': title,
                     'description': '%s on %s' % (title, ch['name']), 'start': start,
                     'end': start + minutes * 60, 'genre': genre, 'crid': 'crid://standin/%d' % pid,
                     'recordable': ch.get('recordable', True), 'keepDays': ch.get('keepDays', 30),
                     'year': film[0] if film else None, 'rating': film[1] if film else None,
                     'cast': people.get('cast', []), 'directors': people.get('directors', [])}
                if series and title == series['title']:     # the series' episodes in turn, each its episode's programme id
                    season, number, program_id = aired[episode % len(aired)]
                    episode += 1
                    p.update(seriesId=series['seriesId'], season=season, episode=number, programId=program_id,
                             seasonName=title)
                if title in films:      # the broadcast of a channel's film: its programme id is the film's (its catch-up copy)
                    p.update(programId=films[title])
                self.programmes[pid] = p
                start += minutes * 60
                i += 1

    # --- sessions ---------------------------------------------------------------------------
    def login(self, user_id, udid):
        ks = uuid.uuid4().hex
        rt = uuid.uuid4().hex
        with self.lock:
            self.sessions[ks] = {'user': user_id, 'udid': udid, 'expiry': now() + DAY}
            self.refresh[rt] = ks
        return ks, rt

    def user_of(self, body):
        """The user of a request: the household user that initObj's SiteGuid names (the old gateway acts on
        that user), else the user of its ks/token, else anonymous (0)."""
        body = body or {}
        init = arg(body, 'initObj') or {}
        guid = str(arg(init, 'SiteGuid', default='') or '')
        if guid in self.users:
            return guid
        for tok in (arg(body, 'ks'), arg(init, 'Token')):
            if tok in self.sessions:
                return self.sessions[tok]['user']
        return '0'

    def user_by_name(self, name, password=None):
        return next((u for u in self.users.values() if u['username'] == name
                     and (password is None or u.get('password') == password)), None)

S = None   # the Store, set in main()

# --- Output forms
def pictures(key):        # the banner and poster under the ratio names the app reads as them ('21:9', k.s.p.s.bn; '16:10M', k.s.p.s.p),
    # a folder's image too ('16:10', k.s.p.s.f); a provider's channel has its logo too, plain and coloured (the app's 'ca' and 'cc',
    # their sizes k.s.p.s.cl and k.s.p.s.cl.c)
    logo = key in S.assets and S.assets[key]['kind'] == 'linear' and 'Provider' in S.assets[key]['tags']
    folder = key in S.assets and S.assets[key]['kind'] == 'folder'
    return [{'ratio': r, 'width': w, 'height': h, 'url': S.img('%s_%s' % (key, r.replace(':', 'x')))}
            for r, w, h in (('21:9', 1280, 720), ('16:10M', 400, 600)) + ((('ca', 240, 135), ('cc', 192, 96)) if logo else ())
            + ((('16:10', 320, 200),) if folder else ())]

def phoenix_asset(a):
    meta = {k: {'objectType': 'KalturaStringValue', 'value': v} for k, v in a['metas'].items()}
    tags = {k: {'objectType': 'KalturaMultilingualStringValueArray',
                'objects': [{'objectType': 'KalturaMultilingualStringValue', 'value': x} for x in v]}
            for k, v in a['tags'].items()}
    return {'objectType': 'KalturaLiveAsset' if a['kind'] == 'linear' else 'KalturaMediaAsset',
            'id': a['id'], 'type': a['type'], 'name': a['name'], 'description': a['description'],
            'images': [dict(i, objectType='KalturaMediaImage', version=0, id='%d-%s' % (a['id'], i['ratio']),
                            isDefault=True) for i in pictures(a['id'])],
            'mediaFiles': [{'objectType': 'KalturaMediaFile', 'assetId': a['id'], 'id': f['id'],
                            'type': f['type'], 'url': f['url'], 'duration': f['duration'],
                            'externalId': 'F%d' % f['id']} for f in a['files']],
            'metas': meta, 'tags': tags, 'startDate': a['start'], 'endDate': a['end'],
            'externalIds': a['externalIds'].get('epg_id', ''), 'entryId': str(a['id']), 'status': True,
            'enableCdvr': a['kind'] == 'linear', 'enableCatchUp': a['kind'] == 'linear',
            'enableStartOver': a['kind'] == 'linear', 'enableTrickPlay': True,
            'epgId': a['externalIds'].get('epg_id')}

def epg_identifier(p):     # a broadcast's external id: its programme id before _imi (its recording's key, as the app reads it), then its epg id
    return '%s_imi_%d' % (p['programId'], p['id']) if 'programId' in p else str(p['id'])

def programme_metas(p):
    m = {'Episode number': p.get('episode'), 'Season number': p.get('season'), 'Series ID': p.get('seriesId'),
         'Program ID': p.get('programId', p['id']), 'Channel ID': p['epgChannelId']}
    return {k: str(v) for k, v in m.items() if v}

def programme_tags(p):
    t = {'Genre': [p['genre']], 'Genre description': [S.catalog['genreCodes'][p['genre']]],   # its genre's content code (hex)
         'Recordable': [str(p['recordable']).lower()],
         'Content tags': ['m_en=1', 'm_live=1', 'm_live_ooh=1', 'm_catchup=1', 'm_catchup_ooh=1', 'g_cu_rb=1']}  # live and catch-up, in and out of home
    if p['recordable']:
        t['Content tags'] += ['g_rec=1', 'm_npvr=1', 'm_npvr_ooh=1']     # recording allowed, its recording played in and out of home
    if p['cast'] or p['directors']:
        t['Actors'], t['Directors'] = p['cast'], p['directors']
    if p.get('seriesId'):
        t['Series ID'] = [p['seriesId']]
        t['Series name'] = [p['name']]
    return t

def phoenix_programme(p, recording=None):
    o = {'objectType': 'KalturaRecordingAsset' if recording else 'KalturaProgramAsset',
         'id': p['id'], 'type': 0, 'name': p['name'], 'description': p['description'],
         'images': [dict(i, objectType='KalturaMediaImage', version=0, id='p%d' % p['id'], isDefault=True)
                    for i in pictures('p%d' % p['id'])],
         'mediaFiles': [], 'startDate': p['start'], 'endDate': p['end'],
         'metas': {k: {'objectType': 'KalturaStringValue', 'value': v} for k, v in programme_metas(p).items()},
         'tags': {k: {'objects': [{'value': x} for x in v]} for k, v in programme_tags(p).items()},
         'epgChannelId': p['epgChannelId'], 'epgId': epg_identifier(p), 'relatedMediaId': p['channel'],
         'linearAssetId': p['channel'], 'crid': p['crid'], 'enableCdvr': True, 'enableCatchUp': True,
         'enableStartOver': True, 'enableTrickPlay': True}
    if recording:
        o['recordingId'] = str(recording['id'])
    return o

def key_values(d):        # the old gateway's key/value lists (KeyValueTypeAdapter); a tag's values joined by '|'
    return [{'Key': k, 'Value': '|'.join(v) if isinstance(v, list) else str(v)} for k, v in d.items()]

def tvp_media(a):          # the old gateway's MediaAsset (GetMediasInfo, GetChannelMultiFilter)
    return {'MediaID': a['id'], 'MediaName': a['name'], 'MediaTypeID': a['type'],
            'Description': a['description'], 'CatalogEndDate': iso_date(a['end']) + '.000',
            'Tags': key_values(a['tags']), 'Metas': key_values(a['metas']),
            'Files': [{'FileID': f['id'], 'URL': f['url'], 'Duration': f['duration'], 'Format': f['type'],
                       'CoGuid': 'F%d' % f['id']} for f in a['files']],
            'Pictures': [{'PicSize': '%dX%d' % (i['width'], i['height']), 'URL': i['url']} for i in pictures(a['id'])],
            'ExternalIDs': key_values(a['externalIds'])}

def tvp_asset(a):          # Asset2 of the search-style answers
    return {'id': a['id'], 'name': a['name'], 'type': a['type'], 'description': a['description'],
            'images': [{k: i[k] for k in ('ratio', 'width', 'height', 'url')} for i in pictures(a['id'])],
            'files': [{'id': f['id'], 'asset_id': a['id'], 'type': f['type'], 'url': f['url']} for f in a['files']],
            'metas': dict(a['metas']), 'tags': {k: list(v) for k, v in a['tags'].items()},
            'start_date': a['start'], 'end_date': a['end'], 'extra_params': {}}

def tvp_programme_asset(p):
    return {'id': p['id'], 'name': p['name'], 'type': 0, 'description': p['description'],
            'images': [{k: i[k] for k in ('ratio', 'width', 'height', 'url')} for i in pictures('p%d' % p['id'])],
            'files': [], 'metas': programme_metas(p), 'tags': programme_tags(p),
            'start_date': p['start'], 'end_date': p['end'],
            'extra_params': {'epg_id': epg_identifier(p), 'epg_channel_id': str(p['epgChannelId']),
                             'linear_media_id': str(p['channel'])}}

def tvp_programme(p, dates=epg_date):
    return {'EPG_CHANNEL_ID': p['epgChannelId'], 'EPG_ID': p['id'], 'EPG_IDENTIFIER': epg_identifier(p),
            'NAME': p['name'], 'DESCRIPTION': p['description'], 'START_DATE': dates(p['start']),
            'END_DATE': dates(p['end']), 'media_id': str(p['channel']), 'CREATE_DATE': dates(p['start'] - DAY),
            'STATUS': '1', 'GROUP_ID': 1, 'PIC_URL': S.img('p%d_16x9' % p['id']),
            'EPG_Meta': key_values(programme_metas(p)),
            'EPG_TAGS': [{'Key': k, 'Value': x} for k, v in programme_tags(p).items() for x in v],
            'EPG_PICTURES': [{'PicHeight': str(i['height']), 'PicWidth': str(i['width']), 'Url': i['url']}
                             for i in pictures('p%d' % p['id'])]}

def ok_status():
    return {'code': 0, 'message': 'OK'}

def page(items, body):
    pager = arg(body, 'pager') or {}
    size = to_int(arg(pager, 'pageSize') or arg(body, 'pageSize', 'page_size'), 0) or 500
    index = to_int(arg(pager, 'pageIndex') or arg(body, 'pageIndex', 'page_index'), 0)
    if arg(pager, 'pageIndex') is not None:          # Phoenix pages count from 1
        index = max(0, index - 1)
    return items[index * size:(index + 1) * size]

# --- Search: the kSql forms the app builds, e.g. (and asset_type='600' name~'news'), media_id:'1,2',
#     epg_channel_id='1' start_date>'1700000000', (or ...)
KSQL_TERM = re.compile(r"\s*(\(|\)|and\b|or\b|[\w.]+(?: [\w.]+)*\s*(?:!=|>=|<=|!~|=|>|<|~|:|\^)\s*'[^']*')", re.I)   # names may hold spaces (Series ID)

def ksql_parse(text):
    tokens = [t.strip() for t in KSQL_TERM.findall(text or '')]
    pos = [0]

    def expr():
        if pos[0] >= len(tokens):
            return lambda f: True
        t = tokens[pos[0]]
        pos[0] += 1
        if t == '(':
            op = 'and'
            if pos[0] < len(tokens) and tokens[pos[0]].lower() in ('and', 'or'):
                op = tokens[pos[0]].lower()
                pos[0] += 1
            parts = []
            while pos[0] < len(tokens) and tokens[pos[0]] != ')':
                parts.append(expr())
            pos[0] += 1
            return (lambda f: all(p(f) for p in parts)) if op == 'and' else (lambda f: any(p(f) for p in parts))
        m = re.match(r"([\w.]+(?: [\w.]+)*)\s*(!=|>=|<=|!~|=|>|<|~|:|\^)\s*'([^']*)'", t)
        if not m:
            return lambda f: True
        key, op, val = m.group(1).lower(), m.group(2), m.group(3)

        low = val.lower()
        ops = {':': lambda v: str(v) in val.split(','), '=': lambda v: str(v).lower() == low,
               '~': lambda v: low in str(v).lower(), '^': lambda v: str(v).lower().startswith(low)}

        def test(f):
            have = f.get(key)
            vals = [] if have is None else have if isinstance(have, list) else [have]
            if op in ops:
                return any(ops[op](v) for v in vals)
            if op in ('!=', '!~'):
                return not any(ops[op[1]](v) for v in vals)
            try:
                x, y = float(vals[0]), float(val)
            except (ValueError, IndexError):
                return False
            return {'>': x > y, '<': x < y, '>=': x >= y, '<=': x <= y}[op]
        return test
    parts = []
    while pos[0] < len(tokens):
        parts.append(expr())
    return lambda f: all(p(f) for p in parts)

def fields_of_asset(a):
    f = {'media_id': a['id'], 'asset_type': a['type'], 'name': a['name'], 'description': a['description'],
         'start_date': a['start'], 'end_date': a['end'], 'entitled_assets': 'all'}
    for k, v in list(a['metas'].items()) + list(a['tags'].items()):
        f[k.lower()] = v
        f[k.lower().replace(' ', '_')] = v
    return f

def fields_of_programme(p):
    f = {'epg_id': p['id'], 'asset_type': 'epg', 'epg_channel_id': p['epgChannelId'],
         'linear_media_id': p['channel'], 'name': p['name'], 'description': p['description'],
         'start_date': p['start'], 'end_date': p['end'], 'crid': p['crid'], 'genre': p['genre'],
         'media_id': p['id'], 'series_id': p.get('seriesId')}
    for k, v in list(programme_metas(p).items()) + list(programme_tags(p).items()):
        f.setdefault(k.lower(), v)
        f.setdefault(k.lower().replace(' ', '_'), v)
    return f

def promotions_now():
    """The catalogue's promotions as the Promotion media type holds them now: each promotes the programme on
    air on its channel, within a window from a day before now to a day after, shown daily (UTC times, the
    day ending at midnight) from an hour before now to the programme's end, on yesterday, today and tomorrow
    (the device's day in any time zone)."""
    t, out = now(), []
    day0 = t // DAY * DAY
    for pr in S.catalog.get('promotions', []):
        p = next((p for p in S.programmes.values() if p['epgChannelId'] == pr['epgChannelId'] and p['start'] <= t < p['end']), None)
        if p:
            metas = {'Promo start date': str(t - DAY), 'Promo end date': str(t + DAY), 'Promo priority': str(pr['priority'])}
            tags = {'epg_id': [str(p['id'])], 'Promo start time': [fmt(max(day0, t - 3600), 'T%H:%M:%SZ')],
                    'Promo end time': [fmt(min(day0 + DAY - 1, p['end']), 'T%H:%M:%SZ')], 'Promo color': [pr['color']],
                    'Promo display days': [','.join(fmt(t + d * DAY, '%a') for d in (-1, 0, 1))]}
            out.append({'id': pr['id'], 'kind': 'promotion', 'type': S.types['Promotion'], 'name': pr['name'],
                        'description': pr['description'], 'start': t - DAY, 'end': t + DAY, 'metas': metas,
                        'tags': tags, 'externalIds': {}, 'files': []})
    return out

def search(ksql, type_in=None):
    """Media assets and programmes matching a kSql text, in a stable order (promotions when their type is asked)."""
    pred = ksql_parse(ksql)
    types = set(str(t) for t in as_list(type_in))
    out = []
    promos = promotions_now() if str(S.types.get('Promotion')) in types else []
    for a in sorted(list(S.assets.values()) + promos, key=lambda a: a['id']):
        if (not types or str(a['type']) in types) and pred(fields_of_asset(a)):
            out.append(('media', a))
    if not types or '0' in types or 'epg' in types:
        wants_epg = 'epg' in (ksql or '') or 'start_date' in (ksql or '') or '0' in types
        for p in sorted(S.programmes.values(), key=lambda p: (p['start'], p['epgChannelId'])):
            if wants_epg and pred(fields_of_programme(p)):
                out.append(('epg', p))
    return out

def phoenix_of(item):
    kind, x = item
    return phoenix_asset(x) if kind == 'media' else phoenix_programme(x)

# --- Recordings and lists (shared by both APIs)
def rec_status(r):
    p = S.programmes.get(r['epgId'])
    if r['state'] in ('canceled', 'deleted'):
        return r['state'].upper()
    if p is None or p['start'] > now():
        return 'SCHEDULED'
    return 'RECORDING' if p['end'] > now() else 'RECORDED'

def record(user, epg_id, series_id=None, season=None):
    p = S.programmes.get(to_int(epg_id, -1))
    if p is None:
        return None, 'AssetDoesNotExist'
    if not p['recordable']:
        return None, 'ServiceNotAllowed'
    with S.lock:
        for r in S.recordings.values():
            if r['epgId'] == p['id'] and r['state'] == 'active':
                return r, 'AssetAlreadyScheduled'
        rid = S.new_id()
        r = {'id': rid, 'epgId': p['id'], 'state': 'active', 'protected': False, 'watched': 0,
             'seriesId': series_id, 'season': season, 'created': now(), 'user': user}
        S.recordings[rid] = r
    return r, 'OK'

def end_recording(rid, state):
    r = S.recordings.get(to_int(rid, -1))
    if r is None:
        for x in S.recordings.values():       # the app may name the programme instead
            if str(x['epgId']) == str(rid) and x['state'] == 'active':
                r = x
    if r is None or r['state'] != 'active':
        return None
    if state == 'canceled' and rec_status(r) == 'RECORDED':
        return None
    if state == 'deleted' and rec_status(r) == 'SCHEDULED':
        return None
    r['state'] = state
    return r

def record_series(user, series_id, channel=None, season=None):
    sid = S.new_id()
    S.series_recordings[sid] = {'id': sid, 'seriesId': series_id, 'channel': channel, 'season': season,
                                'user': user, 'state': 'active'}
    first = None
    for p in sorted(S.programmes.values(), key=lambda p: p['start']):
        if p.get('seriesId') == series_id and p['end'] > now() and (season is None or p['season'] == season):
            r, _ = record(user, p['id'], series_id, season)
            first = first or r
    return sid, first

def active_recordings(statuses=None):
    out = []
    for r in sorted(S.recordings.values(), key=lambda r: S.programmes[r['epgId']]['start']):
        st = rec_status(r)
        if r['state'] == 'active' and (not statuses or st in statuses):
            out.append(r)
    return out

def tvp_recording(r):
    p = S.programmes[r['epgId']]
    o = tvp_programme(p, rec_date)
    o.update(ChannelName=S.assets[p['channel']]['name'], RecordingID=str(r['id']),
             RecordSource='Season' if r['season'] else 'Series' if r['seriesId'] else 'Single', IsAssetProtected=r['protected'])
    o['EPG_TAGS'] = [t for t in o['EPG_TAGS'] if t['Key'] != 'Content tags']     # a recording's content tags: one value, space-separated
    tags = {'Content tags': ' '.join(programme_tags(p)['Content tags']),
            'Actual start time': p['start'] * 1000, 'Actual end time': p['end'] * 1000,     # in milliseconds
            'Delete time': (p['end'] + p['keepDays'] * DAY) * 1000,
            'Already watched': r['watched'],                       # 0 not watched, 1 partly, 2 watched
            'Duration': p['end'] - p['start'],                     # in seconds
            'Release year': p['year'], 'Parental Rating': p['rating'], 'Season name': p.get('seasonName')}
    o['EPG_TAGS'] += [{'Key': k, 'Value': str(v)} for k, v in tags.items() if v is not None]
    return o

def phoenix_recording(r):
    return {'objectType': 'KalturaRecording', 'id': r['id'], 'status': rec_status(r), 'assetId': r['epgId'],
            'type': 'SERIES' if r['seriesId'] else 'SINGLE', 'isProtected': r['protected'],
            'viewableUntilDate': S.programmes[r['epgId']]['end'] + S.programmes[r['epgId']]['keepDays'] * DAY, 'createDate': r['created'],
            'updateDate': r['created']}

# --- Configuration service ("DMS"): GET .../getconfig?username&password&appname&cver&udid&platform
def subst(v):
    if isinstance(v, str):
        return v.replace('{base}', S.base)
    if isinstance(v, list):
        return [subst(x) for x in v]
    if isinstance(v, dict):
        return {k: subst(x) for k, x in v.items()}
    return v

# --- The analytics collector: the collect-data configuration that CollectDataConfig names, and the
# event batches (.../events/batch) and single events (.../events/single) that the app sends by it
def analytics(path, body):
    if path.endswith('/config'):
        return subst(load('analytics.json'))
    events = body.get('batch') or []
    queries = [e['query'] for e in events if isinstance(e, dict) and e.get('query')]
    sys.stderr.write('analytics %s: %d event(s), types %s%s\n' % (path, len(events), sorted({e.get('ETID', e.get('eventType')) for e in events if isinstance(e, dict)}),
                                                           ', queries %s' % queries if queries else ''))
    return {'batch': []}

def dms_register(q):
    udid = (q.get('udid') or [''])[0].lower()
    if not udid:
        return {'status': 'illegalparams'}
    S.dms_devices.add(udid)
    return {'status': 'success'}

def dms_getconfig(q):
    c = subst(S.config)
    params = {k: v for k, v in c.items() if k not in ('version', 'headers', 'menu')}   # the params lists
    params['MediaTypes'] = [{str(v): k} for k, v in S.types.items()]
    params.update(c['headers'])
    udid = (q.get('udid') or [''])[0]
    if udid.lower() not in S.dms_devices:      # an unknown device registers first (.../register)
        return {'status': 'unregistered', 'udid': udid}
    return {'status': 'registered', 'udid': udid, 'version': c['version'], 'params': params,
            'token': {'key': uuid.uuid4().hex, 'valid': now() + 7 * DAY}}

# --- The older JSON gateway: POST .../jsonpostgw.aspx?m=<Method>, body {"initObj": {...}, ...}
def user_data(u):
    return {'m_sSiteGUID': u['id'], 'm_domianID': str(S.hh['household']['id']), 'm_isDomainMaster': u['master'],
            'm_eUserState': 1, 'm_nSSOOperatorID': 0,
            'm_oBasicData': {'m_sUserName': u['username'], 'm_sFirstName': u['firstName']},
            'm_oDynamicData': {'m_sUserData': [{'m_sDataType': k, 'm_sValue': v}
                                               for k, v in S.dynamic.get(u['id'], {}).items()]}}

def t_sign_in(b):
    # the tokens travel in the answer's headers "access_token" / "refresh_token"; empty credentials
    # (silent sign-in) continue the session of the user that initObj names
    init = arg(b, 'initObj') or {}
    name = arg(b, 'userName', 'username')
    user = S.user_by_name(name, arg(b, 'password')) if name else S.users.get(str(arg(init, 'SiteGuid', default='')))
    if user is None:
        return {'LoginStatus': 3 if name else 9, 'SiteGuid': '0', 'DomainID': 0}
    ks, rt = S.login(user['id'], arg(init, 'UDID'))
    return {'LoginStatus': 0, 'SiteGuid': user['id'], 'DomainID': S.hh['household']['id'],
            'UserData': user_data(user), '_headers': {'access_token': ks, 'refresh_token': rt}}

def t_login_pin(b):
    pin = str(arg(b, 'PIN', 'pin', 'sPin', default=''))
    user = next((u for u in S.users.values() if pin and u.get('pin') == pin), None)
    if user is None:
        return {'status': {'code': 2003, 'message': 'PIN does not exist'}}      # StatusCode PinNotExists
    ks, rt = S.login(user['id'], arg(arg(b, 'initObj') or {}, 'UDID'))
    return {'status': {'code': 0, 'message': 'OK'}, '_headers': {'access_token': ks, 'refresh_token': rt},
            'result': {'user': {'m_RespStatus': 0, 'm_userInstanceID': ks, 'm_user': user_data(user)}}}

def t_refresh(b):
    ks = S.refresh.get(arg(b, 'refreshToken', 'refresh_token'))
    if ks is None or ks not in S.sessions:
        return {'_status': 401, 'error': 'invalid refresh token'}      # the app's refresher reads 401 as unauthorised
    s = S.sessions.pop(ks)
    new_ks, new_rt = S.login(s['user'], s['udid'])
    return {'access_token': new_ks, 'refresh_token': new_rt}

def t_change_user(b):
    uid = str(arg(b, 'siteGuid', 'userId', 'sSiteGuid', default=''))
    if uid not in S.users:
        return {}
    ks, rt = S.login(uid, None)
    return {'access_token': ks, 'refresh_token': rt, 'expiration_time': now() + DAY,
            'refresh_expiration_time': now() + 30 * DAY}

def t_sign_out(b):
    init = arg(b, 'initObj') or {}
    S.sessions.pop(arg(init, 'Token'), None)
    return True

def menu_item(m):          # MenuItem2; the rails of a screen are the children of its menu entry
    return {'ID': m['ID'], 'Name': m['Name'], 'MenuType': 1, 'URL': m['URL'], 'PageID': m['ID'], 'Culture': 'en',
            'RuleID': 0, 'Children': [menu_item(c) for c in m.get('Children', [])]}

def t_get_menu(b):
    return {'ID': to_int(arg(b, 'ID'), 0) or to_int(S.config['headers']['MainMenuID']), 'Type': 1,
            'MenuItems': [menu_item(m) for m in subst(S.config['menu'])]}

def t_users_data(b):       # read as a list of LoginUserResponse (m_RespStatus, m_user)
    ids = as_list(arg(b, 'sSiteGuid', 'siteGuid', 'siteGuids', 'usersIDs')) or list(S.users)
    return [{'m_RespStatus': 0 if str(i) in S.users else 2, 'm_userInstanceID': '',
             'm_user': user_data(S.users[str(i)]) if str(i) in S.users else {'m_sSiteGUID': str(i)}} for i in ids]

def t_set_dynamic(b):
    user = S.user_of(b)
    S.dynamic.setdefault(user, {})[str(arg(b, 'sKey', 'key', default=''))] = arg(b, 'sValue', 'value', default='')
    return True

def t_set_user_data(b):
    u = S.users.get(str(arg(b, 'sSiteGuid', default='')) or S.user_of(b))
    if u is None:
        return {'m_RespStatus': 2}
    basic = arg(b, 'basicData', 'userBasicData') or {}
    if isinstance(basic, dict):
        u['firstName'] = arg(basic, 'm_sFirstName', default=u['firstName'])
    return {'m_RespStatus': 0, 'm_user': user_data(u)}

def t_sign_up(b):
    basic = arg(b, 'basicData', 'userBasicData') or {}
    name = arg(basic, 'm_sUserName') or arg(b, 'userName', 'username')
    if not name or S.user_by_name(name):
        return {'m_RespStatus': 1}
    uid = str(S.new_id())
    S.users[uid] = {'id': uid, 'username': name, 'password': arg(b, 'sPassword', 'password', default=''), 'pin': '',
                    'firstName': arg(basic, 'm_sFirstName', default=name), 'lastName': '', 'master': False}
    S.dynamic[uid] = {str(d.get('m_sDataType')): d.get('m_sValue')
                      for d in arg(arg(b, 'userDynamicData') or {}, 'm_sUserData') or [] if isinstance(d, dict)}
    return {'m_RespStatus': 0, 'm_user': user_data(S.users[uid])}

def domain_info():
    h = S.hh['household']
    return {'m_nGroupID': 1, 'm_sName': h['name'], 'm_sDescription': h['description'], 'm_sCoGuid': h['externalId'],
            'm_nDomainID': h['id'], 'm_nLimit': h['devicesLimit'], 'm_nDeviceLimit': h['devicesLimit'],
            'm_nConcurrentLimit': h['concurrentLimit'], 'm_nStatus': 1, 'm_nIsActive': 1,
            'm_UsersIDs': [to_int(u) for u in S.users],
            'm_masterGUIDs': [to_int(u['id']) for u in S.users.values() if u['master']],
            'm_PendingUsersIDs': [], 'm_DefaultUsersIDs': [to_int(u['id']) for u in S.users.values() if u.get('default')],
            'm_deviceFamilies': [{'m_deviceFamilyID': h['deviceFamilyId'], 'm_deviceFamilyName': h['deviceFamilyName'],
                                  'm_deviceLimit': h['devicesLimit'], 'm_deviceConcurrentLimit': h['concurrentLimit'],
                                  'DeviceInstances': [{'m_id': d['udid'], 'm_deviceUDID': d['udid'],
                                                       'm_deviceBrand': str(d['brandId']),
                                                       'm_deviceFamily': h['deviceFamilyName'],
                                                       'm_deviceFamilyID': h['deviceFamilyId'], 'm_domainID': h['id'],
                                                       'm_deviceName': d['name'], 'm_deviceBrandID': d['brandId'],
                                                       'm_pin': '', 'm_activationDate': iso_date(d['activatedOn']),
                                                       'm_state': 1} for d in S.devices]}],
            'm_DomainStatus': 1, 'm_frequencyFlag': 0, 'm_NextActionFreq': iso_date(now()),
            'm_NextUserActionFreq': iso_date(now()), 'm_nSSOOperatorID': 0, 'm_DomainRestriction': 0,
            'm_homeNetworks': [], 'm_nUserLimit': h['usersLimit']}

def t_device_domains(b):
    udid = arg(arg(b, 'initObj') or {}, 'UDID')
    if not any(d['udid'] == udid for d in S.devices):
        return []
    default = next(u['id'] for u in S.users.values() if u.get('default'))
    return [{'DomainName': S.hh['household']['name'], 'DefaultUser': default, 'DomainStatus': 'OK',
             'DomainID': S.hh['household']['id']}]

def t_add_device(b):
    udid = arg(arg(b, 'initObj') or {}, 'UDID') or arg(b, 'udid', 'sUDID')
    name = arg(b, 'deviceName', 'sDeviceName', default='Device')
    with S.lock:
        if not any(d['udid'] == udid for d in S.devices):
            if len(S.devices) >= S.hh['household']['devicesLimit']:
                return {'m_oDomainResponseStatus': 4, 'm_oDomain': domain_info()}
            S.devices.append({'udid': udid, 'name': name, 'brandId': to_int(arg(b, 'iDeviceBrandID', 'brandId'), 3),
                              'activatedOn': now()})
    return {'m_oDomainResponseStatus': 10, 'm_oDomain': domain_info()}

def t_add_user(b):
    uid = str(arg(b, 'addedUserGuid', 'userGuid', 'siteGuid', default=''))
    if uid in S.users:
        S.users[uid]['inDomain'] = True
    return {'m_oDomainResponseStatus': 10 if uid in S.users else 9, 'm_oDomain': domain_info()}

def t_remove_user(b):
    uid = str(arg(b, 'userGuidToRemove', 'userGuid', 'siteGuid', 'sSiteGuid', default=''))
    u = S.users.get(uid)
    if u is None or u['master']:
        return {'m_oDomainResponseStatus': 2, 'm_oDomain': domain_info()}
    del S.users[uid]
    return {'m_oDomainResponseStatus': 10, 'm_oDomain': domain_info()}

def t_medias_info(b):
    ids = [to_int(i) for i in as_list(arg(b, 'MediaID', 'mediaIDs'))]
    return [tvp_media(S.assets[i]) for i in ids if i in S.assets]

def t_channel_multi_filter(b):
    ids = S.collections.get(to_int(arg(b, 'ChannelID', 'channelID')), [])
    assets = [S.assets[i] for i in ids]
    if str(arg(b, 'orderBy', default='')).upper() == 'ABC':
        assets.sort(key=lambda a: a['name'].lower())
    if str(arg(b, 'orderDir', default='')).lower().startswith('desc'):
        assets.reverse()
    return [tvp_media(a) for a in page(assets, b)]

def tvp_asset_list(items, b):
    order = str(arg(b, 'order_by', default=''))          # SearchSortOrder: a_to_z, z_to_a, newest, ...
    if order in ('a_to_z', 'z_to_a'):
        items = sorted(items, key=lambda x: x[1]['name'].lower(), reverse=order == 'z_to_a')
    elif order == 'newest':
        items = sorted(items, key=lambda x: x[1]['start'], reverse=True)
    out = page(items, b)
    return {'total_items': len(items), 'status': ok_status(), 'requestId': uuid.uuid4().hex,
            'assets': [tvp_asset(x) if k == 'media' else tvp_programme_asset(x) for k, x in out]}

def t_channel_assets(b):
    cid = to_int(arg(b, 'kaltura_identifier', 'channelID'))
    items = [('media', S.assets[i]) for i in S.collections.get(cid, [])]
    flt = arg(b, 'filter')
    if flt:
        pred = ksql_parse(flt)
        items = [x for x in items if pred(fields_of_asset(x[1]))]
    return tvp_asset_list(items, b)

def t_search_assets(b):
    ksql = arg(b, 'filter', 'kSql', default='')
    text = arg(b, 'query', 'searchValue', 'text')
    if text:
        ksql = "%s name~'%s'" % (ksql, str(text).replace("'", ''))
    return tvp_asset_list(search(ksql, arg(b, 'filter_types', 'assetTypes')), b)

def t_external_search(b):
    text = str(arg(b, 'query', 'text', 'searchText', default='')).lower()
    items = [('media', a) for a in sorted(S.assets.values(), key=lambda a: a['id']) if text in a['name'].lower()]
    return tvp_asset_list(items, b)

def t_external_assets(b):
    alias = str(arg(b, 'alias', 'epgAlias', default='')).lower()
    if alias in ('relatedbyactor', 'relatedbydirector'):     # the titles by the probe's actorIndex-th actor or its director
        free = parse_qs(str(arg(b, 'free_param', 'freeParam', default='')))
        probe = to_int(free.get('probeId', [''])[0].split('_imi_')[-1], -1)     # a title's id, or a programme's external id (its epg id last)
        probe = S.assets.get(probe) or S.programmes.get(probe)
        if probe is None:
            return tvp_asset_list([], b)
        people = probe['tags'].get('Director', []) if 'tags' in probe else probe['directors']
        if alias == 'relatedbyactor':
            cast = probe['tags'].get('Main cast', []) if 'tags' in probe else probe['cast']
            index = to_int(free.get('actorIndex', ['1'])[0], 1)
            people = cast[index - 1:index]
        key = 'Main cast' if alias == 'relatedbyactor' else 'Director'
        return tvp_asset_list([('media', a) for a in S.assets.values() if a is not probe
                               and set(people) & set(a['tags'].get(key, []))], b)
    items = [('media', a) for a in S.assets.values()
             if any(alias in x.lower() for v in a['tags'].values() for x in v)] if alias else []
    return tvp_asset_list(items, b)

def t_epg_multi(b):
    chans = [to_int(c) for c in as_list(arg(b, 'sEPGChannelID', 'epgChannelIDs'))]
    off = to_int(arg(b, 'iUTCOffSet'), 0) * 3600        # days counted from the viewer's midnight
    day0 = (now() + off) // DAY * DAY - off
    frm = day0 + to_int(arg(b, 'iFromOffset'), 0) * DAY
    to = day0 + (to_int(arg(b, 'iToOffset'), 0) + 1) * DAY
    out = []
    for c in chans:
        progs = sorted((p for p in S.programmes.values() if p['epgChannelId'] == c and p['end'] > frm
                        and p['start'] < to), key=lambda p: p['start'])
        out.append({'m_nID': str(c), 'EPG_CHANNEL_ID': c, 'm_dUpdateDate': epg_date(now()),
                    'EPGChannelProgrammeObject': [tvp_programme(p) for p in progs]})
    return out

def t_epg_by_ids(b):
    ids = as_list(arg(b, 'programIds', 'programIDs'))
    external = str(arg(b, 'programIdType', default='')).upper() == 'EXTERNAL'
    out = []
    for i in ids:
        p = next((p for p in S.programmes.values() if p['crid'] == str(i)), None) if external \
            else S.programmes.get(to_int(i, -1))
        if p:
            out.append({'AssetId': str(p['id']), 'AssetType': 0, 'm_dUpdateDate': epg_date(now()),
                        'm_oProgram': tvp_programme(p)})
    return page(out, b)

def t_get_recordings(b):
    ids = set(str(i) for i in as_list(arg(b, 'recordingIDs')))
    progs = set(str(i) for i in as_list(arg(b, 'programIDs')))
    series = set(str(i) for i in as_list(arg(b, 'seriesIDs')))
    chan = to_int(arg(b, 'epgChannelID'), 0)
    want = {'Completed': {'RECORDED'}, 'Ongoing': {'RECORDING'}, 'Scheduled': {'SCHEDULED'}}.get(
        str(arg(b, 'recordingStatus', default='')), None)
    out = []
    for r in active_recordings(want):
        p = S.programmes[r['epgId']]
        if (ids and str(r['id']) not in ids) or (progs and str(p['id']) not in progs) or \
                (series and str(p.get('seriesId')) not in series) or (chan and p['epgChannelId'] != chan):
            continue
        out.append(r)
    order = arg(b, 'recordedEPGOrderObj') or {}
    if str(arg(order, 'm_eOrderBy', default='')) == 'Name':
        out.sort(key=lambda r: S.programmes[r['epgId']]['name'])
    if str(arg(order, 'm_eOrderDir', default='')).upper() == 'DESC':
        out.reverse()
    return [tvp_recording(r) for r in page(out, b)]

def t_series_recordings(b):
    out = []
    for s in S.series_recordings.values():
        if s['state'] == 'active':
            ch = next((c for c in S.catalog['channels'] if (c.get('series') or {}).get('seriesId') == s['seriesId']), None)
            name = next((x['name'] for x in S.catalog['series'] if x['seriesId'] == s['seriesId']), s['seriesId'])
            out.append({'recordingID': str(s['id']), 'seriesID': s['seriesId'],
                        'epgChannelID': str(ch['epgChannelId'] if ch else s['channel'] or ''), 'seriesName': name})
    return out

def rec_answer(r, status):
    return {'status': status, 'msg': status, 'recordingID': str(r['id']) if r else ''}

def t_record(b):
    r, status = record(S.user_of(b), arg(b, 'epgId', 'epgID', 'programId'))
    return rec_answer(r, status)

def t_record_series_by_program(b):
    p = S.programmes.get(to_int(arg(b, 'assetId', 'programId', 'epgId'), -1))
    if p is None or not p.get('seriesId'):
        r, status = record(S.user_of(b), arg(b, 'assetId', 'programId', 'epgId'))
        return rec_answer(r, status)
    sid, _ = record_series(S.user_of(b), p['seriesId'], p['epgChannelId'])
    return {'status': 'OK', 'msg': 'OK', 'recordingID': str(sid)}

def t_record_series_by_series(b):
    season = arg(b, 'seasonNumber')
    sid, _ = record_series(S.user_of(b), str(arg(b, 'seriesId', default='')), arg(b, 'channelId'),
                           to_int(season) if season not in (None, 0, '0') else None)
    return {'status': 'OK', 'msg': 'OK', 'recordingID': str(sid)}

def t_cancel_recording(b):
    r = end_recording(arg(b, 'recordingId', 'recordingID'), 'canceled')
    return {'status': 'OK' if r else 'AssetAlreadyCanceled', 'msg': ''}

def t_delete_recording(b):
    rid = arg(b, 'recordingId', 'recordingID', 'programId')
    r = end_recording(rid, 'deleted')
    return {'status': 'OK' if r else 'AssetDoesNotExist', 'msg': ''}

def t_cancel_series(b):
    s = S.series_recordings.get(to_int(arg(b, 'seriesRecordingId', 'recordingId'), -1))
    if s is None or s['state'] != 'active':
        return {'status': 'AssetAlreadyCanceled', 'msg': ''}
    s['state'] = 'canceled'
    for r in S.recordings.values():
        if r['seriesId'] == s['seriesId'] and r['state'] == 'active' and rec_status(r) == 'SCHEDULED':
            r['state'] = 'canceled'
    return {'status': 'OK', 'msg': ''}

def t_delete_recordings_by(b):
    series, season, chan = arg(b, 'bySeriesId'), arg(b, 'bySeasonNumber'), arg(b, 'byChannelId')
    states = [s.lower() for s in as_list(arg(b, 'byStatus'))] or ['completed', 'ongoing']
    wanted = {'completed': 'RECORDED', 'ongoing': 'RECORDING'}
    n = 0
    for r in list(S.recordings.values()):
        p = S.programmes[r['epgId']]
        if r['state'] == 'active' and p.get('seriesId') == series and rec_status(r) in [wanted.get(s) for s in states] \
                and (season in (None, '') or p.get('season') == to_int(season)) \
                and (chan in (None, '') or str(p['epgChannelId']) == str(chan)):
            r['state'] = 'deleted'
            n += 1
    return {'status': 'OK' if n else 'AssetDoesNotExist', 'msg': '%d deleted' % n}

def t_watch_status(b):
    r = S.recordings.get(to_int(arg(b, 'recordingId'), -1))
    if r:
        r['watched'] = to_int(arg(b, 'alreadyWatched'), 2)     # the app's state: 0 not watched, 1 partly, 2 watched
    return {'status': 'OK' if r else 'AssetDoesNotExist', 'msg': ''}

def list_key(b):
    return S.user_of(b), str(arg(b, 'listType', default='Watch'))

def items_of(b):
    return [to_int(arg(i, 'item')) for i in (arg(b, 'itemObjects', 'itemObj') or [])]

def t_add_to_list(b):
    key = list_key(b)
    with S.lock:
        lst = S.lists.setdefault(key, [])
        for i in items_of(b):
            if i not in lst:
                lst.append(i)
    return True

def t_remove_from_list(b):
    lst = S.lists.get(list_key(b), [])
    gone = [i for i in items_of(b) if i in lst]
    for i in gone:
        lst.remove(i)
    return bool(gone)

def t_get_list(b):
    user, kind = list_key(b)
    want = set(items_of(b))
    lst = [i for i in S.lists.get((user, kind), []) if not want or i in want]
    return [{'siteGuid': user, 'listType': kind, 'itemType': 'All',
             'itemObj': [{'item': i, 'orderNum': n} for n, i in enumerate(lst, 1)]}] if lst else []

def t_in_list(b):         # read as a key/value list (ParamMap)
    lst = S.lists.get(list_key(b), [])
    return key_values({str(i): str(i in lst).lower() for i in items_of(b)})

def bookmark_key(b, asset, kind):
    return S.user_of(b), str(asset), str(kind)

def t_media_mark(b):
    asset = arg(b, 'iMediaID', 'mediaId', 'NPVRID')
    pos = to_int(arg(b, 'iLocation', 'position'), 0)
    action = str(arg(b, 'Action', default='')).lower()
    with S.lock:
        S.bookmarks[bookmark_key(b, asset, 'media')] = {'position': pos, 'finished': action == 'finish',
                                                        'updated': now()}
    return b'OK'

def t_asset_bookmark(b):
    asset = arg(b, 'assetID', 'assetId', 'AssetID')
    kind = arg(b, 'assetType', 'AssetType', default='media')
    data = arg(b, 'PlayerAssetData') or b      # the player's position and action (PlaybackStatus)
    pos = to_int(arg(data, 'location', 'position', 'Position', 'iLocation'), 0)
    S.bookmarks[bookmark_key(b, asset, str(kind).lower())] = {
        'position': pos, 'finished': str(arg(data, 'action', default='')).lower() == 'finish', 'updated': now()}
    return b'OK'

def t_get_media_mark(b):
    user = S.user_of(b)
    mid = to_int(arg(b, 'iMediaID', 'mediaId'))
    rid = arg(b, 'NPVRID')      # a recording's mark is its own, stored by its recording id
    bm = S.bookmarks.get((user, str(rid), 'npvr'), {'position': 0}) if rid else \
        S.bookmarks.get((user, str(mid), 'media')) or S.bookmarks.get((user, str(mid), 'epg'), {'position': 0})
    return {'sSiteGUID': user, 'nLocationSec': bm['position'], 'nMediaID': mid,
            'sDeviceID': arg(arg(b, 'initObj') or {}, 'UDID', default=''), 'sDeviceName': '', 'nGroupID': 1,
            'eStatus': 0}

def t_assets_bookmarks(b):
    user = S.user_of(b)
    wanted = arg(b, 'assets', 'assetsIDs', 'assetIDs') or []
    keys = []
    for w in wanted:
        if isinstance(w, dict):
            keys.append((str(arg(w, 'asset_id', 'AssetID', 'id')), str(arg(w, 'asset_type', 'AssetType', default='media')).lower()))
        else:
            keys.append((str(w), 'media'))
    if not keys:
        keys = [(k[1], k[2]) for k in S.bookmarks if k[0] == user]
    u = S.users.get(user, {'username': '', 'firstName': '', 'lastName': ''})
    out = []
    for aid, kind in keys:
        bm = S.bookmarks.get((user, aid, kind))
        if bm:
            out.append({'AssetID': to_int(aid), 'AssetType': kind, 'Bookmarks': [
                {'User': {'UserID': user, 'Username': u['username'], 'FirstName': u['firstName'], 'LastName': u['lastName']},
                 'Position': bm['position'], 'IsFinishedWatching': bm['finished']}]})
    return {'AssetsBookmarks': out, 'TotalItems': len(out), 'Status': ok_status()}

def t_last_position(b):
    mid = str(arg(b, 'mediaID', 'mediaId', 'iMediaID', default=''))
    bms = [v for k, v in S.bookmarks.items() if k[1] == mid]
    return {'m_sStatus': 'OK', 'm_lPositions': [{'m_eUserType': 0, 'm_nLocation': v['position']} for v in bms]}

UNPAID = 'Payment not completed: no payment gateway is set for the household (this stand-in takes no payments)'

def unpaid_transaction(b):       # TransactionResponse: result and status
    return {'result': {'state': 'Failed', 'fail_reason_code': '6007', 'pg_response_code': '', 'pg_reference_id': '',
                       'transaction_id': '', 'created_at': iso_date(now())},
            'status': {'code': 6007, 'message': UNPAID}}

def t_charge(b):      # read as plain "status|code"
    return b'Fail|6007'

def price(kind):
    amount, cur, sign = S.hh['prices'][kind]
    return amount, cur, sign

FOR_PURCHASE, SUBSCRIPTION_ONLY, SUBSCRIPTION_PURCHASED = 4, 2, 3     # PriceReason values: only the held subscriptions

def tvp_price(kind):
    amount, cur, sign = price(kind)
    return {'m_dPrice': amount, 'm_oCurrency': {'m_sCurrencyCD3': cur, 'm_sCurrencyCD2': cur[:2],
                                                 'm_sCurrencySign': sign, 'm_nCurrencyID': 1}}

def t_items_prices(b):
    live = lambda f: S.assets.get(to_int(f) // 10, {}).get('kind') == 'linear'     # channels: subscription only
    return [{'m_nMediaFileID': to_int(f), 'm_oItemPrices': [{
        'm_oPrice': dict(tvp_price('movie'), m_dPrice='0') if held(f) else tvp_price('movie'), 'm_oFullPrice': tvp_price('movie'),
        'm_PriceReason': SUBSCRIPTION_PURCHASED if held(f) else SUBSCRIPTION_ONLY if live(f) else FOR_PURCHASE, 'm_sPPVModuleCode': 'PPV-%s' % f, 'm_bSubscriptionOnly': live(f)}]}
        for f in as_list(arg(b, 'nMediaFiles', 'mediaFiles'))]

def t_subscription_prices(b):
    codes = as_list(arg(b, 'sSubscriptions', 'subscriptionIds')) or S.hh['prices']['subscriptions']
    return [{'m_sSubscriptionCode': str(c), 'm_PriceReason': FOR_PURCHASE, 'm_oPrice': tvp_price('subscription')}
            for c in codes]

def t_held_subscriptions(b):    # the household's subscriptions, held from a month ago for a year
    return [{'m_sSubscriptionCode': c, 'm_dPurchaseDate': iso_date(now() - 30 * DAY), 'm_dEndDate': iso_date(now() + 365 * DAY)}
            for c in S.hh.get('held', [])]

def t_secured_site_guid(b):
    return S.user_of(b).encode()

def channel_subs(a):     # the subscriptions that contain a channel, and with it the episodes of the series it airs
    if a.get('kind') == 'episode':
        a = next((S.assets[c['id']] for c in S.catalog['channels'] if 'series' in c and c['series']['seriesId'] in a['tags']['Series ID']), {})
    elif a.get('kind') == 'movie' and 'Provider' in a['tags']:      # a channel's film: its provider's channel
        a = next((S.assets[c['id']] for c in S.catalog['channels'] if [c.get('provider')] == a['tags']['Provider']), {})
    subs = S.hh['prices']['subscriptions']
    return [] if a.get('kind') != 'linear' else subs if 'Sport' in a['tags'].get('Genre', []) else subs[:1]

def held(fid):           # a channel's (or episode's, or a film's of a subscription's films) file is entitled by a subscription that the household holds, a film's by a held bundle
    a = S.assets.get(to_int(fid) // 10, {})
    films = [s['subscriptionId'] for s in S.catalog['subscriptions'] if a.get('kind') == 'movie' and a['id'] in s['movies']]
    return bool(set(channel_subs(a) + films) & set(S.hh.get('held', []))) or bool(in_held_bundle(fid))

def in_held_bundle(fid):     # a film's file in a bundle (collection) that the household holds
    return [b for b in S.catalog.get('bundles', []) if to_int(fid) // 10 in b['movies'] and b['collectionId'] in S.hh.get('heldCollections', [])]

def t_subscription_ids(b):     # the channel's subscriptions, or those of the catalogue that hold the film
    mid = to_int(arg(b, 'iMediaID'))
    return channel_subs(S.assets.get(mid, {'kind': ''})) + [s['subscriptionId'] for s in S.catalog['subscriptions'] if mid in s['movies']]

def t_charge_id(b):      # ChargeResponse: no payment gateway, so no charge id (6026)
    return {'status': {'code': 6026, 'message': 'Charge ID is not set to the household'}, 'charge_Id': ''}

def t_npvr_link(b):
    rid = arg(b, 'recordingId', 'recordingID', 'sNPVRID')
    r = S.recordings.get(to_int(rid, -1))
    if r is None or r['state'] != 'active' or rec_status(r) not in ('RECORDED', 'RECORDING'):
        return {'status': 'AssetDoesNotExist', 'msg': 'Recording not available'}
    return {'status': 'OK', 'msg': 'OK', 'mainUrl': '%s/play/npvr/%s.m3u8' % (S.base, rid)}

TVPAPI = {
    'SignIn': t_sign_in, 'SSOSignIn': t_sign_in, 'LoginWithPIN': t_login_pin, 'RefreshAccessToken': t_refresh,
    'ChangeUser': t_change_user, 'SignOut': t_sign_out, 'SignUp': t_sign_up, 'SetUserData': t_set_user_data,
    'GetMenu': t_get_menu, 'GetUsersData': t_users_data, 'SetUserDynamicData': t_set_dynamic,
    'GetDomainInfo': lambda b: domain_info(), 'GetDeviceDomains': t_device_domains,
    'AddDeviceToDomain': t_add_device, 'AddUserToDomain': t_add_user, 'RemoveUserFromDomain': t_remove_user,
    'GetMediasInfo': t_medias_info, 'GetChannelMultiFilter': t_channel_multi_filter,
    'GetChannelAssets': t_channel_assets, 'SearchAssets': t_search_assets,
    'GetExternalSearchMedias': t_external_search, 'GetExternalAssets': t_external_assets,
    'GetEPGMultiChannelProgram': t_epg_multi, 'GetEPGProgramsByIds': t_epg_by_ids,
    'GetRecordings': t_get_recordings, 'GetSeriesRecordings': t_series_recordings, 'RecordAsset': t_record,
    'RecordSeriesByProgramId': t_record_series_by_program, 'RecordSeriesBySeriesId': t_record_series_by_series,
    'CancelAssetRecording': t_cancel_recording, 'DeleteAssetRecording': t_delete_recording,
    'CancelSeriesRecording': t_cancel_series, 'DeleteRecordingsBy': t_delete_recordings_by,
    'RecordingWatchStatus': t_watch_status, 'GetNPVRLicensedLink': t_npvr_link,
    'AddItemToList': t_add_to_list, 'RemoveItemFromList': t_remove_from_list, 'GetItemFromList': t_get_list,
    'IsItemExistsInList': t_in_list,
    'MediaMark': t_media_mark, 'MediaHit': t_media_mark, 'AssetBookmark': t_asset_bookmark,
    'GetMediaMark': t_get_media_mark, 'GetAssetsBookmarks': t_assets_bookmarks,
    'GetDomainLastPosition': t_last_position,
    'Purchase': unpaid_transaction, 'ChargeUserForMediaFileByPaymentMethod': t_charge,
    'ChargeUserForSubscriptionByPaymentMethod': t_charge, 'GetItemsPricesWithCoupons': t_items_prices,
    'GetSubscriptionsPricesWithCoupon': t_subscription_prices,
    'GetDomainPermittedItems': lambda b: [], 'GetDomainPermittedSubscriptions': t_held_subscriptions,
    'GetSecuredSiteGuid': t_secured_site_guid, 'GetSubscriptionIDsContainingMediaFile': t_subscription_ids, 'GetChargeID': t_charge_id,
}

# --- Phoenix: POST .../service/<service>/action/<action>, body {"ks", "filter", "pager", ...};
#     answers {"result": ...}, errors {"result": {"error": {"code", "message"}}}
class PhoenixError(Exception):
    def __init__(self, code, message):
        Exception.__init__(self, message)
        self.code, self.message = str(code), message

def listing(objs, b=None, kind='KalturaListResponse'):
    objs = list(objs)
    return {'objectType': kind, 'totalCount': len(objs), 'objects': page(objs, b or {})}

def need_user(b):
    user = S.user_of(b)
    if user == '0':
        raise PhoenixError(500016, 'KS expired or invalid')
    return user

def login_session(user, udid=None):
    ks, rt = S.login(user, udid)
    return {'objectType': 'KalturaLoginSession', 'ks': ks, 'refreshToken': rt, 'expiry': now() + DAY}

def p_login(b):
    u = S.user_by_name(arg(b, 'username'), arg(b, 'password'))
    if u is None:
        raise PhoenixError(1011, 'Wrong username or password')
    return {'objectType': 'KalturaLoginResponse', 'loginSession': login_session(u['id'], arg(b, 'udid')),
            'user': p_user(u)}

def p_user(u):
    return {'objectType': 'KalturaOTTUser', 'id': u['id'], 'username': u['username'], 'firstName': u['firstName'],
            'lastName': u['lastName'], 'householdId': S.hh['household']['id'], 'isHouseholdMaster': u['master'],
            'userState': 'ok', 'dynamicData': {k: {'value': v} for k, v in S.dynamic.get(u['id'], {}).items()}}

def p_anonymous(b):
    return login_session('0', arg(b, 'udid'))

def p_refresh(b):
    ks = S.refresh.get(arg(b, 'refreshToken'))
    if ks is None:
        raise PhoenixError(500017, 'Invalid refresh token')
    s = S.sessions.pop(ks, {'user': '0', 'udid': None})
    return login_session(s['user'], s['udid'])

def p_switch_user(b):
    target = str(arg(b, 'userIdToSwitch', default=''))
    if target not in S.users:
        raise PhoenixError(2000, 'User does not exist in the household')
    need_user(b)
    return login_session(target)

def p_asset_list(b):
    f = arg(b, 'filter') or {}
    ot = str(arg(f, 'objectType', default=''))
    channel = arg(f, 'idEqual', 'cacheKey')          # the app's channel search names it cacheKey
    if ot == 'KalturaChannelFilter' or to_int(channel, -1) in S.collections:
        ids = S.collections.get(to_int(channel), [])
        items = [('media', S.assets[i]) for i in ids]
        if arg(f, 'kSql'):
            pred = ksql_parse(arg(f, 'kSql'))
            items = [x for x in items if pred(fields_of_asset(x[1]))]
    elif ot == 'KalturaPersonalListSearchFilter' or arg(f, 'partnerListTypeIn') is not None:
        user = S.user_of(b)
        lists = [l for l in S.personal.values() if l['user'] == user
                 and (arg(f, 'partnerListTypeIn') is None or l['partnerListType'] == to_int(arg(f, 'partnerListTypeIn')))]
        items, seen = [], set()
        for l in lists:
            for it in search('(and %s %s)' % (l['ksql'], arg(f, 'kSql') or '')):
                if (it[0], it[1]['id']) not in seen:
                    seen.add((it[0], it[1]['id']))
                    items.append(it)
    elif ot == 'KalturaRelatedFilter':
        base = S.assets.get(to_int(arg(f, 'idEqual'), -1))
        genres = set(base['tags'].get('Genre', [])) if base else set()
        items = [('media', a) for a in S.assets.values() if a is not base and genres & set(a['tags'].get('Genre', []))]
    else:
        ksql, ids = str(arg(f, 'kSql', default='')), as_list(arg(f, 'idIn'))
        types = as_list(arg(f, 'typeIn'))
        if ids and all(i in {str(t) for t in S.types.values()} | {'0'} for i in ids):
            types, ids = ids, []
        items = [x for x in search(ksql, types) if not ids or str(x[1]['id']) in ids]
    order = str(arg(f, 'sortOrder', 'orderBy', 'cursor', default=''))
    kv = arg(f, 'keyValue') or {}          # a meta to order by (the promotions' priority): META_ASC / META_DESC
    if str(arg(kv, 'value', default='')).startswith('META_'):
        items.sort(key=lambda x: to_int(x[1].get('metas', {}).get(arg(kv, 'key'))), reverse=arg(kv, 'value') == 'META_DESC')
    if order.startswith('NAME'):
        items.sort(key=lambda x: x[1]['name'].lower(), reverse=order.endswith('DESC'))
    elif order.startswith('START_DATE'):
        items.sort(key=lambda x: x[1]['start'], reverse=order.endswith('DESC'))
    return {'objectType': 'KalturaAssetListResponse', 'totalCount': len(items),
            'objects': [phoenix_of(x) for x in page(items, b)]}

def p_asset_get(b):
    aid = to_int(arg(b, 'id'), -1)
    ref = str(arg(b, 'assetReferenceType', default='media')).lower()
    if 'epg' in ref and aid in S.programmes:
        return phoenix_programme(S.programmes[aid])
    if aid in S.assets:
        return phoenix_asset(S.assets[aid])
    if aid in S.programmes:
        return phoenix_programme(S.programmes[aid])
    raise PhoenixError(500007, 'Asset does not exist')

def p_playback_context(b):
    aid = str(arg(b, 'assetId', default=''))
    params = arg(b, 'contextDataParams') or {}
    a = S.assets.get(to_int(aid)) if str(arg(b, 'assetType', default='media')).lower() == 'media' else None
    if a and a['files'] and a['kind'] != 'linear' and not held(a['files'][0]['id']):     # for purchase and nothing is paid
        return {'objectType': 'KalturaPlaybackContext', 'sources': [],
                'actions': [{'objectType': 'KalturaRuleAction', 'type': 'BLOCK'}],
                'messages': [{'objectType': 'KalturaAccessControlMessage', 'message': 'Not entitled', 'code': 'NotEntitled'}]}
    return {'objectType': 'KalturaPlaybackContext', 'sources': [
        {'objectType': 'KalturaPlaybackSource', 'assetId': to_int(aid), 'id': to_int(aid) * 10 + 1,
         'type': 'HLS_Main', 'url': '%s/play/%s/%s.m3u8' % (S.base, str(arg(params, 'context', default='PLAYBACK')).lower(), aid),
         'format': 'applehttp', 'protocols': 'http,https', 'drm': []}],
        'actions': [{'objectType': 'KalturaRuleAction', 'type': 'BLOCK'}] if not aid else [],
        'messages': [{'objectType': 'KalturaAccessControlMessage', 'message': 'OK', 'code': 'OK'}]}

def p_channel_get(b):
    cid = to_int(arg(b, 'id'), -1)
    if cid not in S.collections:
        raise PhoenixError(4018, 'Channel does not exist')
    return {'objectType': 'KalturaChannel', 'id': cid, 'name': S.collection_names[cid],
            'description': S.collection_names[cid], 'isActive': True, 'orderBy': {'orderBy': 'NAME_ASC'},
            'assetTypes': sorted({S.assets[i]['type'] for i in S.collections[cid]}),
            'kSql': "media_id:'%s'" % ','.join(str(i) for i in S.collections[cid])}

def p_collection_list(b):      # the catalogue's bundles, by their ids or by a film's file that they hold
    f = arg(b, 'filter') or {}
    ids = as_list(arg(f, 'collectionIdIn'))
    asset = to_int(arg(f, 'mediaFileIdEqual'), 0) // 10          # files are numbered asset id * 10 + n
    cols = [{'objectType': 'KalturaCollection', 'id': c['collectionId'], 'externalId': c['collectionId'], 'name': c['name'],
             'description': c['description'], 'channels': [{'id': c['channel'], 'name': c['name']}],
             'startDate': 1500000000, 'endDate': 2000000000, 'isActive': True, 'priceDetailsId': c['id'],
             'usageModule': {'id': c['id'], 'fullLifeCycle': c['days'] * 24 * 60}}       # minutes: a rental is shorter than a year
            for c in S.catalog.get('bundles', []) if (not ids or c['collectionId'] in ids) and (not asset or asset in c['movies'])]
    return listing(cols, b, 'KalturaCollectionListResponse')

def p_productprice_list(b):
    f = arg(b, 'filter') or {}
    out = []
    for fid in as_list(arg(f, 'fileIdIn')):
        amount, cur, sign = price('movie')
        live = S.assets.get(to_int(fid) // 10, {}).get('kind') == 'linear'    # channels are sold by subscription only
        out.append({'objectType': 'KalturaPpvPrice', 'productId': 'PPV-%s' % fid, 'productType': 'ppv',
                    'fileId': to_int(fid), 'isSubscriptionOnly': live, 'ppvModuleId': str(fid),     # its module: ppv/list
                    'purchaseStatus': 'collection_purchased' if in_held_bundle(fid) else 'subscription_purchased' if held(fid) else 'for_purchase_subscription_only' if live else 'for_purchase',
                    'price': {'amount': '0' if held(fid) else amount, 'currency': cur, 'currencySign': sign, 'countryId': 0},
                    'fullPrice': {'amount': amount, 'currency': cur, 'currencySign': sign, 'countryId': 0}})
    subs = as_list(arg(f, 'subscriptionIdIn'))
    for sid in subs:
        amount, cur, sign = price('subscription')
        out.append({'objectType': 'KalturaSubscriptionPrice', 'productId': str(sid), 'productType': 'subscription',
                    'purchaseStatus': 'subscription_purchased' if sid in S.hh.get('held', []) else 'for_purchase',
                    'price': {'amount': amount, 'currency': cur, 'currencySign': sign, 'countryId': 0},
                    'fullPrice': {'amount': amount, 'currency': cur, 'currencySign': sign, 'countryId': 0}})
    for c in S.catalog.get('bundles', []):       # a bundle's own price; one the household holds is bought (at 0)
        if c['collectionId'] in as_list(arg(f, 'collectionIdIn')):
            amount, cur, sign = c['price'], price('subscription')[1], price('subscription')[2]
            owned = c['collectionId'] in S.hh.get('heldCollections', [])
            out.append({'objectType': 'KalturaCollectionPrice', 'productId': c['collectionId'], 'productType': 'collection',
                        'purchaseStatus': 'collection_purchased' if owned else 'for_purchase',
                        'price': {'amount': '0' if owned else amount, 'currency': cur, 'currencySign': sign, 'countryId': 0},
                        'fullPrice': {'amount': amount, 'currency': cur, 'currencySign': sign, 'countryId': 0}})
    return listing(out, b, 'KalturaProductPriceListResponse')

def p_purchase(b):
    raise PhoenixError(6007, UNPAID)

def p_household_get(b):
    h = S.hh['household']
    ids = lambda us: [{'objectType': 'KalturaBaseOTTUser', 'id': to_int(u['id'])} for u in us]
    return {'objectType': 'KalturaHousehold', 'id': h['id'], 'name': h['name'], 'description': h['description'],
            'externalId': h['externalId'], 'householdLimitationsId': 1, 'devicesLimit': h['devicesLimit'],
            'usersLimit': h['usersLimit'], 'concurrentLimit': h['concurrentLimit'], 'regionId': h['regionId'],
            'state': 'ok', 'isFrequencyEnabled': False, 'frequencyNextDeviceAction': 0, 'frequencyNextUserAction': 0,
            'restriction': 'not_restricted', 'users': ids(S.users.values()),
            'masterUsers': ids(u for u in S.users.values() if u['master']),
            'defaultUsers': ids(u for u in S.users.values() if u.get('default')),
            'deviceFamilies': [{'objectType': 'KalturaDeviceFamily', 'id': h['deviceFamilyId'],
                                'name': h['deviceFamilyName'], 'deviceLimit': h['devicesLimit'],
                                'concurrentLimit': h['concurrentLimit'], 'devices': [p_device(d) for d in S.devices]}]}

def p_device(d):
    return {'objectType': 'KalturaHouseholdDevice', 'udid': d['udid'], 'name': d['name'], 'brandId': d['brandId'],
            'householdId': S.hh['household']['id'], 'activatedOn': d['activatedOn'], 'status': 'ACTIVATED',
            'state': 'activated', 'deviceFamilyId': S.hh['household']['deviceFamilyId']}

def p_device_get(b):
    udid = arg(b, 'udid') or (S.sessions.get(arg(b, 'ks')) or {}).get('udid')
    d = next((d for d in S.devices if d['udid'] == udid), None)
    if d is None:
        raise PhoenixError(1003, 'Device not in household')
    return dict(p_device(d), drm={'objectType': 'KalturaCustomDrmPlaybackPluginData', 'scheme': 'CUSTOM_DRM', 'data': ''})

def p_personal_add(b):
    user = need_user(b)
    item = arg(b, 'personalList') or {}
    with S.lock:
        for l in S.personal.values():
            if l['user'] == user and l['ksql'] == arg(item, 'ksql') and \
                    l['partnerListType'] == to_int(arg(item, 'partnerListType'), 1):
                raise PhoenixError(4041, 'Item already exists in the personal list')
        pid = S.new_id()
        S.personal[pid] = {'id': pid, 'user': user, 'name': arg(item, 'name', default=''),
                           'ksql': arg(item, 'ksql', default=''), 'createDate': now(),
                           'partnerListType': to_int(arg(item, 'partnerListType'), 1)}
    return p_personal(S.personal[pid])

def p_personal(l):
    return {'objectType': 'KalturaPersonalList', 'id': l['id'], 'name': l['name'], 'createDate': l['createDate'],
            'ksql': l['ksql'], 'partnerListType': l['partnerListType']}

def p_personal_delete(b):
    user = need_user(b)
    l = S.personal.get(to_int(arg(b, 'personalListId'), -1))
    if l is None or l['user'] != user:
        raise PhoenixError(4042, 'Personal list item not found')
    del S.personal[l['id']]
    return None

def p_personal_list(b):
    user = S.user_of(b)
    f = arg(b, 'filter') or {}
    types = [to_int(t) for t in as_list(arg(f, 'partnerListTypeIn'))]
    items = sorted((l for l in S.personal.values() if l['user'] == user and (not types or l['partnerListType'] in types)),
                   key=lambda l: l['createDate'], reverse=True)
    return listing([p_personal(l) for l in items], b, 'KalturaPersonalListListResponse')

def p_recording_list(b):
    f = arg(b, 'filter') or {}
    statuses = set(as_list(arg(f, 'statusIn'))) or None
    ids = as_list(arg(f, 'externalRecordingIdIn'))
    return listing([phoenix_recording(r) for r in active_recordings(statuses) if not ids or str(r['id']) in ids],
                   b, 'KalturaRecordingListResponse')

def p_recording_add(b):
    rec = arg(b, 'recording') or {}
    r, status = record(need_user(b), arg(rec, 'assetId'))
    if r is None:
        raise PhoenixError(500007, 'Asset does not exist')
    if status != 'OK':
        raise PhoenixError(3035, 'Recording already exists')
    return phoenix_recording(r)

def p_recording_end(state):
    def handler(b):
        need_user(b)
        r = end_recording(arg(b, 'id'), state)
        if r is None:
            raise PhoenixError(3039, 'Recording status not valid')
        return phoenix_recording(r)
    return handler

def p_recording_protect(b):
    r = S.recordings.get(to_int(arg(b, 'id'), -1))
    if r is None:
        raise PhoenixError(3039, 'Recording not found')
    r['protected'] = True
    return phoenix_recording(r)

def p_entitlement_list(b):
    need_user(b)
    return listing([], b, 'KalturaEntitlementListResponse')    # nothing is ever paid for

def p_region_list(b):
    f = arg(b, 'filter') or {}
    ids = as_list(arg(f, 'idIn'))
    regs = [{'objectType': 'KalturaRegion', 'id': r['id'], 'name': r['name'], 'externalId': r['externalId'],
             'isDefault': n == 0, 'parentId': 0,
             'linearChannels': [{'linearChannelId': c['id'], 'channelNumber': c['number']} for c in S.catalog['channels']]}
            for n, r in enumerate(S.hh['regions']) if not ids or str(r['id']) in ids]
    return listing(regs, b, 'KalturaRegionListResponse')

PHOENIX = {
    ('ottuser', 'login'): p_login, ('ottuser', 'anonymouslogin'): p_anonymous,
    ('ottuser', 'refreshsession'): p_refresh,
    ('session', 'switchuser'): p_switch_user,
    ('asset', 'list'): p_asset_list, ('asset', 'get'): p_asset_get,
    ('asset', 'getplaybackcontext'): p_playback_context, ('channel', 'get'): p_channel_get,
    ('collection', 'list'): p_collection_list, ('productprice', 'list'): p_productprice_list,
    ('ppv', 'list'): lambda b: listing([{'objectType': 'KalturaPpv', 'id': i, 'usageModule': {'fullLifeCycle': 2 * DAY}}
                                        for i in as_list(arg(arg(b, 'filter') or {}, 'idIn'))], b, 'KalturaPpvListResponse'),
    ('entitlement', 'list'): p_entitlement_list, ('transaction', 'purchase'): p_purchase,
    ('household', 'get'): p_household_get,
    ('alrania', 'get'): p_device_get, ('householddevice', 'get'): p_device_get,
    ('householdpaymentgateway', 'list'): lambda b: listing([], b, 'KalturaHouseholdPaymentGatewayListResponse'),
    ('householdpaymentmethod', 'list'): lambda b: listing([], b, 'KalturaHouseholdPaymentMethodListResponse'),
    ('personallist', 'add'): p_personal_add, ('personallist', 'delete'): p_personal_delete,
    ('personallist', 'list'): p_personal_list,
    ('recording', 'list'): p_recording_list, ('recording', 'add'): p_recording_add,
    ('recording', 'cancel'): p_recording_end('canceled'), ('recording', 'delete'): p_recording_end('deleted'),
    ('recording', 'protect'): p_recording_protect,
    ('region', 'list'): p_region_list,
    ('userassetrule', 'list'): lambda b: listing([], b, 'KalturaUserAssetRuleListResponse'),
}

def phoenix_call(service, action, body):
    h = PHOENIX.get((service.lower(), action.lower()))
    if h is None:
        return {'error': {'objectType': 'KalturaAPIException', 'code': '500012',
                          'message': 'Service %s action %s does not exist' % (service, action)}}
    try:
        with S.lock:
            return h(body)
    except PhoenixError as e:
        return {'error': {'objectType': 'KalturaAPIException', 'code': e.code, 'message': e.message}}

TOKEN = re.compile(r'^\{(\d+):result((?::[^:}]+)*)\}$')     # "{1:result:objects:0:id}": a value of an earlier answer

def resolve(v, results):
    if isinstance(v, dict):
        return {k: resolve(x, results) for k, x in v.items()}
    m = TOKEN.match(v) if isinstance(v, str) else None
    if not m or int(m.group(1)) > len(results):
        return v
    x = results[int(m.group(1)) - 1]
    for key in m.group(2).split(':')[1:]:
        x = x[int(key)] if isinstance(x, list) and key.isdigit() and int(key) < len(x) else \
            x.get(key) if isinstance(x, dict) else None
    return '' if x is None else str(x)

def multirequest(body):
    results = []
    n = 1
    while str(n) in body:
        sub = resolve(dict(body[str(n)]), results)
        sub.setdefault('ks', body.get('ks'))
        results.append(phoenix_call(str(sub.get('service', '')), str(sub.get('action', '')), sub))
        n += 1
    return {'result': results}

# --- HTTP
PHOENIX_PATH = re.compile(r'/service/([^/]+)/action/([^/?#]+)', re.I)

class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, f, *a):
        if VERBOSE:
            sys.stderr.write('%s %s\n' % (self.command, self.path))

    def send(self, code, payload, ctype='application/json; charset=utf-8'):
        headers = payload.pop('_headers', {}) if isinstance(payload, dict) else {}
        data = payload if isinstance(payload, bytes) else json.dumps(payload).encode('utf-8')
        self.send_response(code)
        for k, v in headers.items():
            self.send_header(k, v)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        n = int(self.headers.get('Content-Length') or 0)
        raw = self.rfile.read(n) if n else b''
        if not raw:
            return {}
        try:
            return json.loads(raw.decode('utf-8'))
        except ValueError:
            return {k: v[0] for k, v in parse_qs(raw.decode('utf-8', 'replace')).items()}

    def do_GET(self):
        self.route(None)

    def do_POST(self):
        self.route(self.body())

    def route(self, body):
        url = urlparse(self.path)
        q = parse_qs(url.query)
        body = body if isinstance(body, dict) else {'items': body}
        if url.path.rstrip('/').lower().endswith('/getconfig'):
            return self.send(200, dms_getconfig(q))
        if url.path.rstrip('/').lower().endswith('/register'):
            return self.send(200, dms_register(q))
        if 'm' in q:
            h = TVPAPI.get(q['m'][0])
            if h is None:
                return self.send(404, {'status': {'code': 1, 'message': 'Unknown method ' + q['m'][0]}})
            with S.lock:
                out = h(body)
            code = out.pop('_status', 200) if isinstance(out, dict) else 200
            return self.send(code, out, 'text/plain' if isinstance(out, bytes) else 'application/json; charset=utf-8')
        if url.path.rstrip('/').lower().endswith('/service/multirequest'):
            return self.send(200, multirequest(body))
        m = PHOENIX_PATH.search(url.path)
        if m:
            out = phoenix_call(m.group(1), m.group(2), body)
            return self.send(200, {'result': out, 'executionTime': 0.001})
        if url.path.startswith('/images/'):
            return self.send(200, image(url.path.split('/')[2].rsplit('.', 1)[0]), 'image/png')
        if url.path.startswith('/play/'):
            return self.send(200, *hls(url.path))
        if url.path.startswith('/static/'):
            return self.send(200, b'<html><body>Stand-in page</body></html>', 'text/html')
        if url.path.startswith('/analytics/'):
            return self.send(200, analytics(url.path, body))
        if url.path.rstrip('/') == '/partnerapps':    # the partner-app list that the configuration's AppsListURL names
            return self.send(200, subst(load('partnerapps.json')))
        if url.path.startswith('/firsttime/'):    # the first-time pages (FirstTimeUseConfig) and privacy documents (faqDefinitionURL)
            return self.send(200, subst(load('firsttime.json')).get(url.path.rsplit('/', 1)[1], {}))
        if url.path == '/' or url.path == '/health':
            return self.send(200, {'status': 'ok', 'channels': len(S.collections[900]),
                                   'programmes': len(S.programmes), 'recordings': len(S.recordings)})
        return self.send(404, {'error': {'code': '404', 'message': 'Not found: ' + url.path}})

def image(name):    # every image: a solid 16x16 PNG whose colour (its hue) comes from the image's name
    rgb = bytes(int(c * 255) for c in colorsys.hsv_to_rgb(zlib.crc32(name.encode()) % 360 / 360, 0.6, 0.85))
    chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 16, 16, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress((b'\0' + rgb * 16) * 16)) + chunk(b'IEND', b'')

def item_seconds(path):    # the length of the item a /play/ path names: an asset's file, a programme or a recording's
    iid = to_int(path.split('/')[3].split('.')[0], -1)
    r = S.recordings.get(iid)
    p = S.programmes.get(r['epgId'] if r else iid)
    a = S.assets.get(iid)
    return p['end'] - p['start'] if p else a['files'][0]['duration'] if a and a['files'] else \
        int(a['metas'].get('Runtime', 0)) * 60 if a else 0      # a folder's header video: its Runtime

def hls(path):    # the stream of every /play/<context>/<id>.m3u8: one video rendition of 60-second segments, as long as the item (else two 2-second ones), and two WebVTT subtitle renditions
    if path.endswith('.ts'):          # generated, not media: MPEG-TS null packets; sent slowly, as over a network
        time.sleep(0.05)              # (the downloader divides by the time a segment took)
        return bytes([0x47, 0x1F, 0xFF, 0x10]) + b'\xff' * 184, 'video/mp2t'
    if path.endswith('.vtt'):         # a subtitle segment: a WebVTT file without cues
        return b'WEBVTT\n', 'text/vtt'
    media = path.rsplit('/', 1)[1][:-len('.m3u8')]
    if path.count('/') > 3:           # a rendition: video.m3u8 or subs_<language>.m3u8
        total = item_seconds(path)
        lengths = [min(60, total - n) for n in range(0, total, 60)] or [2, 2]
        name = 'seg%d.ts' if media == 'video' else media + '_%d.vtt'
        seg = ''.join('#EXTINF:%d.0,\n%s\n' % (d, name % n) for n, d in enumerate(lengths))
        return ('#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:%d\n#EXT-X-MEDIA-SEQUENCE:0\n'
                '#EXT-X-PLAYLIST-TYPE:VOD\n%s#EXT-X-ENDLIST\n' % (max(lengths), seg)).encode(), 'application/vnd.apple.mpegurl'
    subs = ''.join('#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID="subs",NAME="%s",LANGUAGE="%s",DEFAULT=NO,AUTOSELECT=YES,URI="%s/subs_%s.m3u8"\n'
                   % (n, l, media, l) for n, l in (('English', 'en'), ('Deutsch', 'de')))
    return ('#EXTM3U\n#EXT-X-VERSION:3\n%s#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,SUBTITLES="subs"\n'
            '%s/video.m3u8\n' % (subs, media)).encode(), 'application/vnd.apple.mpegurl'
VERBOSE = False

def main():
    global S, VERBOSE
    ap = argparse.ArgumentParser(description='Stand-in for the TV backend (configuration, gateway and Phoenix API).')
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('--port', type=int, default=8480)
    ap.add_argument('--public-url', help='base URL written into the answers (default http://HOST:PORT)')
    ap.add_argument('--days-back', type=int, default=2)
    ap.add_argument('--days-forward', type=int, default=4)
    ap.add_argument('--verbose', action='store_true')
    a = ap.parse_args()
    VERBOSE = a.verbose
    S = Store(a.public_url or 'http://%s:%d' % (a.host, a.port), a.days_back, a.days_forward)
    srv = ThreadingHTTPServer((a.host, a.port), Handler)
    print('TV backend stand-in on %s (%d channels, %d programmes, %d assets)' %
          (S.base, len(S.collections[900]), len(S.programmes), len(S.assets)), flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass

if __name__ == '__main__':
    main()
