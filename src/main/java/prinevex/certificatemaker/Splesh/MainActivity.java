/*
 * Entry screen with one start button that launches the orientation choice screen; it keeps no
 * state of its own and passes nothing to the next screen.
 */
package prinevex.certificatemaker.Splesh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import prinevex.certificatemaker.R;
import prinevex.certificatemaker.Select_Orientation;

/**
 * Home screen: its one button opens Select_Orientation.
 */
public class MainActivity extends AppCompatActivity {

    Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startButton = (Button) findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Select_Orientation.class));
            }
        });
    }
}
