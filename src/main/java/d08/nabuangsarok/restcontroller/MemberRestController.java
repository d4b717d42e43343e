/*
 * Serves GET list-member as a JSON array of at most ten usernames: listMember calls search, which
 * loads every member through UserService, keeps only the usernames, and filters them by the
 * optional q parameter before Jackson serializes the result.
 */
package d08.nabuangsarok.restcontroller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.service.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("list-member")
public class MemberRestController {

    @Autowired
    UserService userService;

    @GetMapping
    public ResponseEntity<String> listMember(@RequestParam(value = "q", required = false) String query) {
        List<String> listSearch = search(query);
        String resp="";
        ObjectMapper mapper = new ObjectMapper();
        // If serialization throws, the exception is dropped and the reply is still 200 OK, with an
        // empty-string body instead of a JSON array.
        try{
             resp = mapper.writeValueAsString(listSearch);
        } catch (JsonProcessingException ignored) {
        }
        return new ResponseEntity<>(resp, HttpStatus.OK);
    }

    private List<String> search(String query){
        List<UserModel> listModel = userService.listMember();

        List<String> listMember = new ArrayList<>();
        for(UserModel u:listModel){
            listMember.add(u.getUsername());
        }
        // A missing or empty q skips filtering and returns the first ten usernames in the order
        // UserService returned them.
        if (query == null || query.isEmpty()) {
            return listMember.stream().limit(10).collect(Collectors.toList());
        }
        // Matching is a case-insensitive substring test, so q="Ad" keeps both "admin" and "road";
        // limit(10) is applied after filtering.
        return listMember.stream().filter(s -> s.toLowerCase().contains(query.toLowerCase())).limit(10).collect(Collectors.toList());
    }
}
