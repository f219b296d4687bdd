/*
 * Shows one row per saved payment card source, with the card brand and last four digits as the
 * row's text. The row count and the row data both come from cardData's sources list. The cards
 * list of charge records only sets how many entries the constructor puts in cardIndexes. Rows are
 * inflated from card_list_layout, and their holder fields are filled through ButterKnife before
 * any bind.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.payment.card.CardInfo;
import com.dorbevan.parqyt.payment.card.CardSources;
import com.dorbevan.parqyt.model.payment.ChargeRecord;

import java.util.ArrayList;
import java.util.List;

public class Card_List_Adapter extends RecyclerView.Adapter<Card_List_Adapter.MyViewHolder> {

    Context context;
    CardSources cardData;
    List<ChargeRecord> cards;
    ArrayList<Integer> cardIndexes = new ArrayList<>();

    public Card_List_Adapter(Context context, List<ChargeRecord> cards, CardSources cardsSource) {

        this.context = context;
        this.cardData = cardsSource;
        this.cards = cards;

        // indexes cycle through 0, 1, 2
        int cardIndex = 0;
        for (ChargeRecord card: cards)
        {
            // Index 2 is stored and then reset to 0, so five charge records give 0, 1, 2, 0, 1.
            if (cardIndex==2)
            {
                cardIndexes.add(cardIndex);
                cardIndex = 0;
            }
            else
            {
                cardIndexes.add(cardIndex);
                cardIndex++;
            }
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.main_layout)
        RelativeLayout main_layout;

        @BindView(R.id.top_background)
        LinearLayout top_background;

        @BindView(R.id.visacards)
        ImageView visacards;

        @BindView(R.id.cardLastDigit)
        TextView cardLastDigit;

        public MyViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public int getItemCount() {
        // Counting cardData's list rather than cards keeps getItemCount and onBindViewHolder
        // reading the same list, so each position has an entry to fetch.
        return cardData.getSources().getData().size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_layout, parent, false);
        return new MyViewHolder(listItem);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try
        {
            // If the lookup throws, the row's text is left as it was.
            final CardInfo cardInfo = cardData.getSources().getData().get(position);
            // A brand string and a last4 of "1234" produce "<brand> ** 1234".
            holder.cardLastDigit.setText(cardInfo.getBrand() + " ** " + cardInfo.getLast4());
        }
        catch (Exception e)
        {

        }
    }
}
