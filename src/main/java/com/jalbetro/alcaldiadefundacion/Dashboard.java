package com.jalbetro.alcaldiadefundacion;

import androidx.appcompat.app.AppCompatActivity;

public class Dashboard extends AppCompatActivity {
}
