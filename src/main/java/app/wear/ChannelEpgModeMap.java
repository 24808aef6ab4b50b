package app.wear;
