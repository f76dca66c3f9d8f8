/*
 * Lists the strings of R.array.teams full screen, hands the tapped one to Quotes_text_portrait as
 * the "team" extra, and then closes itself. Because of FLAG_ACTIVITY_FORWARD_RESULT, a result set
 * by Quotes_text_portrait goes to whichever activity started this list for a result.
 */
package prinevex.certificatemaker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class Add_quotes extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String[] teams = getResources().getStringArray(R.array.teams);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.textview, teams);
        setListAdapter(adapter);
        ListView listView = getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast needs the root view of each R.layout.list_item row to be a TextView;
                // any other root throws ClassCastException here.
                String team = ((TextView) view).getText().toString();
                Intent intent = new Intent(getApplicationContext(), Quotes_text_portrait.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("team", team);
                startActivity(intent);
                // Finishing takes the list off the back stack, so leaving the quote screen goes
                // straight back past it.
                finish();
            }
        });
    }
}
